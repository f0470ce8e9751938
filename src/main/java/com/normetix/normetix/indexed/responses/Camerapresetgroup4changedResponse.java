/*
 * Reads the fourth preset-group number from a g_camera_preset line and records it through the
 * adapter at cameraPresetGroup4. The whole message must match a strict pattern, and otherwise it
 * is logged and skipped. The three processing steps pass the captured text through unchanged to a
 * single update call.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Camerapresetgroup4changedResponse extends Response {
    /**
     * Passes the adapter to Response. Each matched line leads to exactly one update call on it.
     */
    public Camerapresetgroup4changedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Camerapresetgroup4changed logic...");
        // Example message: g_camera_preset 0000 RR NC aaaa,bbbb,cccc,...
        // Regex
        Pattern p = Pattern.compile("^g_camera_preset 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<home>HOME|(?:[1-9]|[1-9][0-9]|100)),(?<group1>[1-9]|[1-9][0-9]|100),(?<group2>[1-9]|[1-9][0-9]|100),(?<group3>[1-9]|[1-9][0-9]|100),(?<group4>[1-9]|[1-9][0-9]|100),(?<group5>[1-9]|[1-9][0-9]|100),(?<group6>[1-9]|[1-9][0-9]|100),(?<group7>[1-9]|[1-9][0-9]|100),(?<group8>[1-9]|[1-9][0-9]|100),(?<group9>[1-9]|[1-9][0-9]|100),(?<group10>[1-9]|[1-9][0-9]|100),(?<group11>[1-9]|[1-9][0-9]|100),(?<group12>[1-9]|[1-9][0-9]|100),(?<group13>[1-9]|[1-9][0-9]|100),(?<group14>[1-9]|[1-9][0-9]|100),(?<group15>[1-9]|[1-9][0-9]|100)$");
        // There must be exactly fifteen group fields after home, each 1 to 100. group4 is the
        // fifth comma value after NC.
        Matcher m = p.matcher(message);

        // The match covers the whole message, so a line that does not fit is logged. The method
        // then returns without any update.
        if (!m.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // Extract captured values from regex groups
        Object parsedValue = m.group("group4");

        String finalPath = "cameraPresetGroup4";

        if (parsedValue instanceof Integer || parsedValue instanceof List) {
            adapter.update(finalPath, parsedValue);
        } else {
            // The captured value is a String, so this branch runs. For
            // HOME,1,2,3,88,5,6,7,8,9,10,11,12,13,14,15, group4 is 88, and the adapter gets
            // cameraPresetGroup4 with convertValue("88").
            adapter.update(finalPath, convertValue(String.valueOf(parsedValue)));
        }

    }

}
