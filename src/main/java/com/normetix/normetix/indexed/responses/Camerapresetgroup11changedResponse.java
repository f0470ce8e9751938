/*
 * Pulls the eleventh preset-group value out of a g_camera_preset notification and sends it to the
 * adapter under cameraPresetGroup11. process checks the whole line against one fixed pattern and
 * logs and drops any line that does not fit. The parsing, scaling and mapping steps leave the
 * captured text as it is, and a single adapter.update call follows.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Camerapresetgroup11changedResponse extends Response {
    /**
     * Passes the adapter to Response. Each message that matches produces exactly one
     * adapter.update call.
     */
    public Camerapresetgroup11changedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Camerapresetgroup11changed logic...");
        // Example message: g_camera_preset 0000 RR NC aaaa,bbbb,cccc,...
        // Regex
        Pattern p = Pattern.compile("^g_camera_preset 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<home>HOME|(?:[1-9]|[1-9][0-9]|100)),(?<group1>[1-9]|[1-9][0-9]|100),(?<group2>[1-9]|[1-9][0-9]|100),(?<group3>[1-9]|[1-9][0-9]|100),(?<group4>[1-9]|[1-9][0-9]|100),(?<group5>[1-9]|[1-9][0-9]|100),(?<group6>[1-9]|[1-9][0-9]|100),(?<group7>[1-9]|[1-9][0-9]|100),(?<group8>[1-9]|[1-9][0-9]|100),(?<group9>[1-9]|[1-9][0-9]|100),(?<group10>[1-9]|[1-9][0-9]|100),(?<group11>[1-9]|[1-9][0-9]|100),(?<group12>[1-9]|[1-9][0-9]|100),(?<group13>[1-9]|[1-9][0-9]|100),(?<group14>[1-9]|[1-9][0-9]|100),(?<group15>[1-9]|[1-9][0-9]|100)$");
        // The pattern takes two hex digits for the unit, then HOME or 1 to 100, then exactly
        // fifteen comma-separated values from 1 to 100 with no leading zero. So 0, 05 and 101 all
        // fail.
        Matcher m = p.matcher(message);

        // matches() must cover the whole message, so trailing text or a sixteenth value rejects
        // the line. A rejected line is only logged, and no update is sent.
        if (!m.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // Extract captured values from regex groups
        Object parsedValue = m.group("group11");

        String finalPath = "cameraPresetGroup11";

        if (parsedValue instanceof Integer || parsedValue instanceof List) {
            adapter.update(finalPath, parsedValue);
        } else {
            // The captured group is a String, so this branch runs. For
            // HOME,1,2,3,4,5,6,7,8,9,10,42,12,13,14,15, group11 is the twelfth value, 42, and the
            // adapter gets cameraPresetGroup11 with convertValue("42").
            adapter.update(finalPath, convertValue(String.valueOf(parsedValue)));
        }

    }

}
