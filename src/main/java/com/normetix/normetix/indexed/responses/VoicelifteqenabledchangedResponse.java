/*
 * Parses the same twenty-value voice-lift EQ notification but reports only the overall EQ enable
 * flag, the first value after NC. The flag is turned into an index into an Off/On list and sent to
 * the adapter under a path of its own. Lines that do not fully match are logged and cause no
 * update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoicelifteqenabledchangedResponse extends Response {
    public VoicelifteqenabledchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Voicelifteqenabledchanged logic...");

        // The layout is identical to the band-enabled handler: bands 1 and 4 carry a filter type 0
        // to 2, and bands 2 and 3 do not. Every numeric field must be a non-negative integer with
        // no leading zeros, so a negative value rejects the whole line.
        String refinedPatternSuccess = "^g_voicelift_eq 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<eqEnabled>[01]),(?<band1Enabled>[01]),(?<filterType1>[012]),(?<frequency1>(?:0|[1-9]\\d*)),(?<gain1>(?:0|[1-9]\\d*)),(?<q1>(?:0|[1-9]\\d*)),(?<band2Enabled>[01]),(?<frequency2>(?:0|[1-9]\\d*)),(?<gain2>(?:0|[1-9]\\d*)),(?<q2>(?:0|[1-9]\\d*)),(?<band3Enabled>[01]),(?<frequency3>(?:0|[1-9]\\d*)),(?<gain3>(?:0|[1-9]\\d*)),(?<q3>(?:0|[1-9]\\d*)),(?<band4Enabled>[01]),(?<filterType4>[012]),(?<frequency4>(?:0|[1-9]\\d*)),(?<gain4>(?:0|[1-9]\\d*)),(?<q4>(?:0|[1-9]\\d*)),(?<eqMode>[01])$";
        Pattern patternSuccess = Pattern.compile(refinedPatternSuccess);
        Matcher matcherSuccess = patternSuccess.matcher(message);

        if (!matcherSuccess.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // In "... NC 1,0,2,..." the first value, "1", is the EQ enable flag.
        Object finalValue = matcherSuccess.group("eqEnabled");

        String finalPath = "voiceLiftEqEnabled";
        // Off and On sit at indexes 0 and 1, the two values the pattern allows for the flag.
        String[] updateOptions = new String[]{"Off", "On"};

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
                // "1" trims and parses to 1, which is inside 0..1, so index 1 (On) is sent. A
                // number outside the range is cleared so that the label lookup runs instead.
                try { numericIndex = Integer.parseInt(rawValue.trim()); } catch (NumberFormatException ignored) {}
                if (numericIndex != null && (numericIndex < 0 || numericIndex >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                adapter.update(finalPath, numericIndex);
            } else {
                // Labels match exactly and case-sensitively, so "On" gives 1 while "on" is passed
                // to convertValue, which returns true for it.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                adapter.update(finalPath, updateIdx >= 0 ? updateIdx : convertValue(rawValue));
            }
        }
    }
}
