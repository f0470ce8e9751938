/*
 * Parses a g_remotecontrol line and sends its powerSave field to the adapter under
 * remotePowerSaveEnabled as an index into the labels "Not use" and "Use". It uses the same pattern
 * as the remote-mute response but reads the first field instead of the second. The order of the
 * labels fixes which number is sent for each one.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemotepowersaveenabledchangedResponse extends Response {
    public RemotepowersaveenabledchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Remotepowersaveenabledchanged logic...");
        Pattern pattern = Pattern.compile(
            "^g_remotecontrol 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<powerSave>[01]),(?<mute>[01]),(?<presetLink>[01]),(?<gpi1>[0-3]),(?<gpi2>[0-3])$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("powerSave");

        String finalPath = "remotePowerSaveEnabled";

        String[] updateOptions = new String[]{"Not use", "Use"};
        Integer numericIndex = null;
        // An Integer value is forwarded without conversion, whether or not it falls in 0..1.
        if (finalValue instanceof Integer) {
            int idx = (Integer) finalValue;
            if (idx >= 0 && idx < updateOptions.length) {
                adapter.update(finalPath, idx);
                return;
            }
            adapter.update(finalPath, finalValue);
            return;
        }
        String rawValue = String.valueOf(finalValue);
        if (numericIndex == null) {
            // The value's trimmed text is parsed as an integer and kept only if it falls in 0..1.
            // For example, "0" is sent as 0, while "2" or non-numeric text leaves the index null.
            try {
                numericIndex = Integer.parseInt(rawValue.trim());
            } catch (NumberFormatException e) {
                numericIndex = null;
            }
            if (numericIndex != null && (numericIndex < 0 || numericIndex >= updateOptions.length)) {
                numericIndex = null;
            }
        }
        if (numericIndex != null) {
            adapter.update(finalPath, numericIndex);
            return;
        }
        // If no number was found, a label such as "Not use" maps to its position, 0. Unknown text
        // is handed to convertValue instead.
        int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
        adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
    }
}
