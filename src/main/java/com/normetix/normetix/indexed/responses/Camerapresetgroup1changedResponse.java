/*
 * Reads the first preset-group value from a g_camera_preset notification and stores it through the
 * adapter at cameraPresetGroup1. process requires the full message to match one strict pattern,
 * and it logs and returns otherwise. The three conversion steps pass the captured text through
 * unchanged to a single update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Camerapresetgroup1changedResponse extends Response {
    /**
     * Passes the adapter to Response. process calls update on it once for each line that matches.
     */
    public Camerapresetgroup1changedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Camerapresetgroup1changed logic...");
        // Example message: g_camera_preset 0000 RR NC aaaa,bbbb,cccc,...
        // Regex
        Pattern p = Pattern.compile("^g_camera_preset 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<home>HOME|(?:[1-9]|[1-9][0-9]|100)),(?<group1>[1-9]|[1-9][0-9]|100),(?<group2>[1-9]|[1-9][0-9]|100),(?<group3>[1-9]|[1-9][0-9]|100),(?<group4>[1-9]|[1-9][0-9]|100),(?<group5>[1-9]|[1-9][0-9]|100),(?<group6>[1-9]|[1-9][0-9]|100),(?<group7>[1-9]|[1-9][0-9]|100),(?<group8>[1-9]|[1-9][0-9]|100),(?<group9>[1-9]|[1-9][0-9]|100),(?<group10>[1-9]|[1-9][0-9]|100),(?<group11>[1-9]|[1-9][0-9]|100),(?<group12>[1-9]|[1-9][0-9]|100),(?<group13>[1-9]|[1-9][0-9]|100),(?<group14>[1-9]|[1-9][0-9]|100),(?<group15>[1-9]|[1-9][0-9]|100)$");
        // group1 is the first value after the home field. Like every group, it must be 1 to 100
        // with no leading zero, while home may also be the word HOME.
        Matcher m = p.matcher(message);

        // matches() requires the entire line, so a message with a different prefix or count of
        // values fails. It is logged, and the method ends without updating.
        if (!m.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // Extract captured values from regex groups
        Object parsedValue = m.group("group1");

        String finalPath = "cameraPresetGroup1";

        if (parsedValue instanceof Integer || parsedValue instanceof List) {
            adapter.update(finalPath, parsedValue);
        } else {
            // The captured text is a String, so this path runs. For
            // HOME,25,2,3,4,5,6,7,8,9,10,11,12,13,14,15, group1 is 25, and the adapter receives
            // cameraPresetGroup1 with convertValue("25").
            adapter.update(finalPath, convertValue(String.valueOf(parsedValue)));
        }

    }

}
