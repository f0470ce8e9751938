/*
 * Extracts the last of fifteen preset-group values from a g_camera_preset message and publishes it
 * to the adapter under cameraPresetGroup15. A whole-line regex match decides whether anything
 * happens, and non-matching input is logged and ignored. The value text passes through the
 * unchanged parse, scale and map steps into a single update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Camerapresetgroup15changedResponse extends Response {
    /**
     * Forwards the adapter to Response. Every matched message leads to exactly one adapter.update
     * call.
     */
    public Camerapresetgroup15changedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Camerapresetgroup15changed logic...");
        // Example message: g_camera_preset 0000 RR NC aaaa,bbbb,cccc,...
        // Regex
        Pattern p = Pattern.compile("^g_camera_preset 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<home>HOME|(?:[1-9]|[1-9][0-9]|100)),(?<group1>[1-9]|[1-9][0-9]|100),(?<group2>[1-9]|[1-9][0-9]|100),(?<group3>[1-9]|[1-9][0-9]|100),(?<group4>[1-9]|[1-9][0-9]|100),(?<group5>[1-9]|[1-9][0-9]|100),(?<group6>[1-9]|[1-9][0-9]|100),(?<group7>[1-9]|[1-9][0-9]|100),(?<group8>[1-9]|[1-9][0-9]|100),(?<group9>[1-9]|[1-9][0-9]|100),(?<group10>[1-9]|[1-9][0-9]|100),(?<group11>[1-9]|[1-9][0-9]|100),(?<group12>[1-9]|[1-9][0-9]|100),(?<group13>[1-9]|[1-9][0-9]|100),(?<group14>[1-9]|[1-9][0-9]|100),(?<group15>[1-9]|[1-9][0-9]|100)$");
        // The $ anchor comes right after group15, so the line must end after the fifteenth value.
        // Each value is 1 to 100 written without leading zeros.
        Matcher m = p.matcher(message);

        // A non-matching message returns before any extraction. It is logged at info level, and no
        // path is updated.
        if (!m.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // Extract captured values from regex groups
        Object parsedValue = m.group("group15");

        String finalPath = "cameraPresetGroup15";

        if (parsedValue instanceof Integer || parsedValue instanceof List) {
            adapter.update(finalPath, parsedValue);
        } else {
            // The value is still the captured String, so convertValue receives its text. For
            // HOME,1,2,3,4,5,6,7,8,9,10,11,12,13,14,63, group15 is 63, and the adapter gets
            // cameraPresetGroup15 with convertValue("63").
            adapter.update(finalPath, convertValue(String.valueOf(parsedValue)));
        }

    }

}
