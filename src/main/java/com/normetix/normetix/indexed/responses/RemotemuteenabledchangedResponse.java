/*
 * Parses a g_remotecontrol line and sends its mute field to the adapter under remoteMuteEnabled as
 * an index into the labels "Not use" and "Use". The index comes from a number or from a label. The
 * position of each label in updateOptions is the value that is sent, so the order of that array
 * must be kept.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemotemuteenabledchangedResponse extends Response {
    public RemotemuteenabledchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Remotemuteenabledchanged logic...");
        Pattern pattern = Pattern.compile(
            "^g_remotecontrol 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<powerSave>[01]),(?<mute>[01]),(?<presetLink>[01]),(?<gpi1>[0-3]),(?<gpi2>[0-3])$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("mute");

        String finalPath = "remoteMuteEnabled";

        String[] updateOptions = new String[]{"Not use", "Use"};
        Integer numericIndex = null;
        // An Integer value is sent as it is, whether or not it falls in 0..1.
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
            // The trimmed text is parsed as an integer. A failed parse, or a result outside 0..1,
            // sets the index back to null. For example, "1" becomes 1 and is sent.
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
        // Text that is not a number is matched against the labels, so "Use" becomes 1. Anything
        // else is sent through convertValue.
        int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
        adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
    }
}
