/*
 * Parses the same g_audio_system reply and forwards the attenuation level, the eighth value after
 * NC, to the adapter under autoAttenuationLevel. The captured text goes through convertValue
 * before adapter.update, and replies that do not match are logged and ignored.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoattenuationlevelchangedResponse extends Response {
    public AutoattenuationlevelchangedResponse(NormetixAdapter adapter) { super(adapter); }

    public void process(String message) {
        log.debug("Processing Autoattenuationlevelchanged logic...");
        // Corresponds to: "^g_audio_system 0000 ([0-9A-Fa-f]{2}) NC ([^,]*),([^,]*),([^,]*),([^,]*),([01]),([012]),([01]),((?:0|[1-9]\d*)),((?:0|[1-9]\d?|100))$"
        Pattern pattern = Pattern.compile("^g_audio_system 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<reserved1>[^,]*),(?<reserved2>[^,]*),(?<reserved3>[^,]*),(?<reserved4>[^,]*),(?<tx6>[01]),(?<beamSensitivity>[012]),(?<autoAttenuation>[01]),(?<attenuationLevel>(?:0|[1-9]\\d*)),(?<holdTime>(?:0|[1-9]\\d?|100))$");
        Matcher matcher = pattern.matcher(message);
        if(!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
        // For "... NC a,b,c,d,1,2,1,15,30" the four free fields are a to d, tx6 is 1, beam
        // sensitivity is 2, auto attenuation is 1, level is "15" and hold time is 30. Only "15" is
        // forwarded.
        Object finalValue = matcher.group("attenuationLevel");
        String finalPath = "autoAttenuationLevel";

        if(finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
