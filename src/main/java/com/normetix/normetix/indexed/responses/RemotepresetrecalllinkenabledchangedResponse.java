/*
 * Handles a remote-control status notification. A fixed regex checks the whole line and pulls out
 * five comma-separated flags, but only the preset-link flag is reported. That flag becomes an
 * index into a two-entry option list and is pushed to the adapter under a single path. A line that
 * does not match is logged at info level and dropped without any update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemotepresetrecalllinkenabledchangedResponse extends Response {
    public RemotepresetrecalllinkenabledchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Remotepresetrecalllinkenabledchanged logic...");

        // The unit id is two hex digits, and the five fields must appear in this order with no
        // spaces. The preset-link field accepts only 0 or 1, so "g_remotecontrol 0000 01 NC
        // 0,0,1,2,3" yields presetLink "1".
        String refinedPatternSuccess = "^g_remotecontrol 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<powerSave>[01]),(?<mute>[01]),(?<presetLink>[01]),(?<gpi1>[0-3]),(?<gpi2>[0-3])$";
        Pattern patternSuccess = Pattern.compile(refinedPatternSuccess);
        Matcher matcherSuccess = patternSuccess.matcher(message);

        if (!matcherSuccess.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcherSuccess.group("presetLink");

        String finalPath = "remotePresetRecallLinkEnabled";
        String[] updateOptions = new String[]{"Not use", "Use"};

        if (finalValue instanceof Integer) {
            int idx = (Integer) finalValue;
            if (idx >= 0 && idx < updateOptions.length) {
                adapter.update(finalPath, idx);
            } else {
                adapter.update(finalPath, finalValue);
            }
        } else {
            String rawValue = String.valueOf(finalValue);
            Integer numericIndex = null;
            if (numericIndex == null) {
                // The text is trimmed before parsing. "1" becomes 1, which lies inside the option
                // range 0..1, so 1 is sent as the index of "Use".
                try { numericIndex = Integer.parseInt(rawValue.trim()); } catch (NumberFormatException ignored) {}
                // A number outside 0..1 is cleared here so that the label lookup below decides
                // instead.
                if (numericIndex != null && (numericIndex < 0 || numericIndex >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                adapter.update(finalPath, numericIndex);
            } else {
                // The label lookup is exact and case-sensitive, so "Use" maps to 1 but "use" goes
                // on to convertValue.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                adapter.update(finalPath, updateIdx >= 0 ? updateIdx : convertValue(rawValue));
            }
        }
    }
}
