/*
 * Parses a channel settings notification, accepted under either of two command names, and reports
 * only the channel colour. The colour digit is turned into an index into an eight-name option list
 * before it is sent to the adapter. Lines that do not match are logged and dropped.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceliftchannelcolorchangedResponse extends Response {
    public VoiceliftchannelcolorchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Voiceliftchannelcolorchanged logic...");

        // Gain and level are non-negative integers without leading zeros, and mute is 0 or 1. The
        // name is quoted with ' or ", and a doubled quote inside it counts as one character. The
        // colour is a single digit 0 to 7.
        String refinedPatternSuccess = "^(?:g_voicelift_channel_settings|g_input_channel_settings) 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<gain>(?:0|[1-9]\\d*)),(?<level>(?:0|[1-9]\\d*)),(?<mute>[01]),(?<quote>[\"'])(?<name>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>,(?<color>[0-7])$";
        Pattern patternSuccess = Pattern.compile(refinedPatternSuccess);
        Matcher matcherSuccess = patternSuccess.matcher(message);

        if (!matcherSuccess.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcherSuccess.group("color");

        String finalPath = "voiceLiftChannelColor";
        // The eight labels line up with the eight colour digits the pattern allows, so every
        // accepted colour has a label position.
        String[] updateOptions = new String[]{"Green", "Yellow", "Brown", "Red", "Pink", "Blue", "Gray", "DarkGray"};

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
                // "3" parses to 3, which is inside 0..7, so index 3 ("Red") is sent.
                try { numericIndex = Integer.parseInt(rawValue.trim()); } catch (NumberFormatException ignored) {}
                if (numericIndex != null && (numericIndex < 0 || numericIndex >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                adapter.update(finalPath, numericIndex);
            } else {
                // This is reached only when parsing fails or the number is out of range. The label
                // must match exactly, or else convertValue decides the value.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                adapter.update(finalPath, updateIdx >= 0 ? updateIdx : convertValue(rawValue));
            }
        }
    }
}
