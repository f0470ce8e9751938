/*
 * Parses a voice-lift EQ notification carrying twenty comma-separated values and reports only
 * whether band 1 is enabled. The band-1 flag is mapped onto a two-entry Off/On list, and the
 * resulting index is sent to the adapter under a fixed path. Any line that fails the full-line
 * match is logged at info level and produces no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoicelifteqbandenabledchangedResponse extends Response {
    public VoicelifteqbandenabledchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Voicelifteqbandenabledchanged logic...");

        // The fields run in this order: EQ enable, then band 1 (enable, filter type 0 to 2,
        // frequency, gain, q). Bands 2 and 3 follow with enable, frequency, gain and q but no
        // filter type. Band 4 has a filter type again, and the EQ mode bit comes last. Numbers
        // must be non-negative with no leading zeros, so a negative gain or a value like "05"
        // makes the whole line fail.
        String refinedPatternSuccess = "^g_voicelift_eq 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<eqEnabled>[01]),(?<band1Enabled>[01]),(?<filterType1>[012]),(?<frequency1>(?:0|[1-9]\\d*)),(?<gain1>(?:0|[1-9]\\d*)),(?<q1>(?:0|[1-9]\\d*)),(?<band2Enabled>[01]),(?<frequency2>(?:0|[1-9]\\d*)),(?<gain2>(?:0|[1-9]\\d*)),(?<q2>(?:0|[1-9]\\d*)),(?<band3Enabled>[01]),(?<frequency3>(?:0|[1-9]\\d*)),(?<gain3>(?:0|[1-9]\\d*)),(?<q3>(?:0|[1-9]\\d*)),(?<band4Enabled>[01]),(?<filterType4>[012]),(?<frequency4>(?:0|[1-9]\\d*)),(?<gain4>(?:0|[1-9]\\d*)),(?<q4>(?:0|[1-9]\\d*)),(?<eqMode>[01])$";
        Pattern patternSuccess = Pattern.compile(refinedPatternSuccess);
        Matcher matcherSuccess = patternSuccess.matcher(message);

        if (!matcherSuccess.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // band1Enabled is the second field, so in "... NC 1,0,2,..." it is "0".
        Object finalValue = matcherSuccess.group("band1Enabled");

        String finalPath = "eqBand/eqBand/voiceLiftEqBandEnabled";
        // Index 0 is Off and index 1 is On, matching the 0/1 the pattern allows for the flag.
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
                // "0" parses to 0, which is inside 0..1, so 0 (Off) is sent. Values outside the
                // list range are cleared and fall through to a label lookup.
                try { numericIndex = Integer.parseInt(rawValue.trim()); } catch (NumberFormatException ignored) {}
                if (numericIndex != null && (numericIndex < 0 || numericIndex >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                adapter.update(finalPath, numericIndex);
            } else {
                // An exact, case-sensitive label such as "On" maps to its index; anything else is
                // handed to convertValue.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                adapter.update(finalPath, updateIdx >= 0 ? updateIdx : convertValue(rawValue));
            }
        }
    }
}
