/*
 * Takes the fourteenth preset-group number from a g_camera_preset line and writes it to the
 * adapter as cameraPresetGroup14. process first requires an exact match of the full message
 * format, and it logs and returns otherwise. The three conversion steps leave the text unchanged
 * before it reaches one update call.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Camerapresetgroup14changedResponse extends Response {
    /**
     * Passes the adapter on to Response. process uses it for its only output, the update call.
     */
    public Camerapresetgroup14changedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Camerapresetgroup14changed logic...");
        // Example message: g_camera_preset 0000 RR NC aaaa,bbbb,cccc,...
        // Regex
        Pattern p = Pattern.compile("^g_camera_preset 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<home>HOME|(?:[1-9]|[1-9][0-9]|100)),(?<group1>[1-9]|[1-9][0-9]|100),(?<group2>[1-9]|[1-9][0-9]|100),(?<group3>[1-9]|[1-9][0-9]|100),(?<group4>[1-9]|[1-9][0-9]|100),(?<group5>[1-9]|[1-9][0-9]|100),(?<group6>[1-9]|[1-9][0-9]|100),(?<group7>[1-9]|[1-9][0-9]|100),(?<group8>[1-9]|[1-9][0-9]|100),(?<group9>[1-9]|[1-9][0-9]|100),(?<group10>[1-9]|[1-9][0-9]|100),(?<group11>[1-9]|[1-9][0-9]|100),(?<group12>[1-9]|[1-9][0-9]|100),(?<group13>[1-9]|[1-9][0-9]|100),(?<group14>[1-9]|[1-9][0-9]|100),(?<group15>[1-9]|[1-9][0-9]|100)$");
        // Each of the fifteen group captures allows 1 to 100 only. The leading home capture may
        // instead be HOME. The unit capture is exactly two hex digits.
        Matcher m = p.matcher(message);

        // The match is against the whole message, so one extra comma field or a value of 0 makes
        // it fail. Such a line is just logged at info level.
        if (!m.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // Extract captured values from regex groups
        Object parsedValue = m.group("group14");

        String finalPath = "cameraPresetGroup14";

        if (parsedValue instanceof Integer || parsedValue instanceof List) {
            adapter.update(finalPath, parsedValue);
        } else {
            // A matched group is always a String, so this branch is taken. With 9 as the fifteenth
            // comma value (group14), the adapter gets cameraPresetGroup14 with convertValue("9").
            adapter.update(finalPath, convertValue(String.valueOf(parsedValue)));
        }

    }

}
