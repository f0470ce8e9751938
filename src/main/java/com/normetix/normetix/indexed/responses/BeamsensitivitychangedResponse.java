/*
 * Parses the same g_audio_system reply and reports beam sensitivity as an index into the
 * Low/Mid/High list under beamSensitivity. The value is tried first as an in-range Integer, then
 * as trimmed text parsed to an integer and checked against the three options, then as a label, and
 * finally through convertValue. Replies that do not match are logged and ignored.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BeamsensitivitychangedResponse extends Response {
    public BeamsensitivitychangedResponse(NormetixAdapter adapter) { super(adapter); }

    public void process(String message) {
        log.debug("Processing Beamsensitivitychanged logic...");
        // Corresponds to: "^g_audio_system 0000 ([0-9A-Fa-f]{2}) NC ([^,]*),([^,]*),([^,]*),([^,]*),([01]),([012]),([01]),((?:0|[1-9]\d*)),((?:0|[1-9]\d?|100))$"
        Pattern pattern = Pattern.compile("^g_audio_system 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<reserved1>[^,]*),(?<reserved2>[^,]*),(?<reserved3>[^,]*),(?<reserved4>[^,]*),(?<tx6>[01]),(?<beamSensitivity>[012]),(?<autoAttenuation>[01]),(?<attenuationLevel>(?:0|[1-9]\\d*)),(?<holdTime>(?:0|[1-9]\\d?|100))$");
        // The pattern only admits 0, 1 or 2 for beam sensitivity, the sixth value after NC, so the
        // captured text always names one of the three options.
        Matcher matcher = pattern.matcher(message);
        if(!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
        Object finalValue = matcher.group("beamSensitivity");
        String finalPath = "beamSensitivity";
        String[] updateOptions = new String[]{"Low","Mid","High"};

        Integer enumIndex = null;
        if (finalValue instanceof Integer) {
            enumIndex = (Integer) finalValue;
            if (enumIndex < 0 || enumIndex >= updateOptions.length) enumIndex = null;
        }

        if (enumIndex != null) {
            adapter.update(finalPath, enumIndex);
            return;
        } else if (finalValue instanceof Integer) {
            adapter.update(finalPath, finalValue);
            return;
        }
        String rawValue = String.valueOf(finalValue);
        if (enumIndex == null) {
            try {
                // For "2", parsing gives 2, and since 2 is below the option count of 3, index 2
                // (High) is sent. A parsed value of 3 or more would be reset to null.
                enumIndex = Integer.parseInt(rawValue.trim());
            } catch (NumberFormatException ignore) {
                enumIndex = null;
            }
            if (enumIndex != null && (enumIndex < 0 || enumIndex >= updateOptions.length)) {
                enumIndex = null;
            }
        }
        if (enumIndex != null) {
            adapter.update(finalPath, enumIndex);
            return;
        }
        // A label such as "Mid" maps to index 1. Text that is neither an in-range number nor a
        // label goes through convertValue.
        int mappedIndex = Arrays.asList(updateOptions).indexOf(rawValue);
        adapter.update(finalPath, mappedIndex >= 0 ? Integer.valueOf(mappedIndex) : convertValue(rawValue));
    }
}
