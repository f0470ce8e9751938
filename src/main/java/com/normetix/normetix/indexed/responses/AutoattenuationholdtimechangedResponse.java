/*
 * Parses the same g_audio_system reply and reports its hold time to the adapter as a double under
 * autoAttenuationHoldTime. Replies that do not match are logged and dropped, and no update is made
 * unless the value parses to a finite number.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoattenuationholdtimechangedResponse extends Response {
    public AutoattenuationholdtimechangedResponse(NormetixAdapter adapter) { super(adapter); }

    public void process(String message) {
        log.debug("Processing Autoattenuationholdtimechanged logic...");
        // Corresponds to: "^g_audio_system 0000 ([0-9A-Fa-f]{2}) NC ([^,]*),([^,]*),([^,]*),([^,]*),([01]),([012]),([01]),((?:0|[1-9]\d*)),((?:0|[1-9]\d?|100))$"
        Pattern pattern = Pattern.compile("^g_audio_system 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<reserved1>[^,]*),(?<reserved2>[^,]*),(?<reserved3>[^,]*),(?<reserved4>[^,]*),(?<tx6>[01]),(?<beamSensitivity>[012]),(?<autoAttenuation>[01]),(?<attenuationLevel>(?:0|[1-9]\\d*)),(?<holdTime>(?:0|[1-9]\\d?|100))$");
        // The hold time group allows no leading zeros and no value above 100, so "0101" or "150"
        // in that position rejects the whole reply.
        Matcher matcher = pattern.matcher(message);
        if(!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
        Object finalValue = matcher.group("holdTime");
        String finalPath = "autoAttenuationHoldTime";

        try {
            // The captured text is turned into a string and parsed, so "45" becomes 45.0 and is
            // sent as a double rather than through convertValue. A NaN or infinite result is
            // skipped without an update.
            double numberValue = Double.parseDouble(String.valueOf(finalValue));
            if (Double.isFinite(numberValue)) {
                adapter.update(finalPath, numberValue);
            }
        } catch (NumberFormatException ignore) {
            // Text that cannot be parsed only logs a warning with the path, and the adapter keeps
            // its previous value.
            log.warn("Invalid decimal response for {}", finalPath);
        }
    }
}
