/*
 * Parses a g_audio_system reply and reports the auto attenuation switch as an index into the
 * Disable/Enable list under autoAttenuationEnabled. After a full match, the value is resolved in
 * order: as an in-range Integer, then as text parsed to an integer and checked against the option
 * count, then as an option label, and last through convertValue. Replies that do not match are
 * logged and ignored.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoattenuationenabledchangedResponse extends Response {
    public AutoattenuationenabledchangedResponse(NormetixAdapter adapter) { super(adapter); }

    public void process(String message) {
        log.debug("Processing Autoattenuationenabledchanged logic...");
        // Corresponds to: "^g_audio_system 0000 ([0-9A-Fa-f]{2}) NC ([^,]*),([^,]*),([^,]*),([^,]*),([01]),([012]),([01]),((?:0|[1-9]\d*)),((?:0|[1-9]\d?|100))$"
        Pattern pattern = Pattern.compile("^g_audio_system 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<reserved1>[^,]*),(?<reserved2>[^,]*),(?<reserved3>[^,]*),(?<reserved4>[^,]*),(?<tx6>[01]),(?<beamSensitivity>[012]),(?<autoAttenuation>[01]),(?<attenuationLevel>(?:0|[1-9]\\d*)),(?<holdTime>(?:0|[1-9]\\d?|100))$");
        // Four free fields come before tx6, beam sensitivity 0 to 2 and this 0/1 switch. The
        // attenuation level is a non-negative integer without leading zeros, and the hold time is
        // capped at 100.
        Matcher matcher = pattern.matcher(message);
        if(!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
        Object finalValue = matcher.group("autoAttenuation");
        String finalPath = "autoAttenuationEnabled";
        String[] updateOptions = new String[]{"Disable","Enable"};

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
                // The text is trimmed and then parsed: "1" becomes 1, which lies in 0 to 1, so
                // index 1 is sent. A value such as "7" would be out of range and reset to null.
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
        // A label such as "Enable" maps to index 1. Text that is neither an in-range number nor a
        // label goes through convertValue.
        int mappedIndex = Arrays.asList(updateOptions).indexOf(rawValue);
        adapter.update(finalPath, mappedIndex >= 0 ? Integer.valueOf(mappedIndex) : convertValue(rawValue));
    }
}
