/*
 * Picks the second preset-group field out of a g_camera_preset line and updates the adapter path
 * cameraPresetGroup2 with it. The whole line must match a fixed regex, and otherwise it is logged
 * and dropped. The parse, scale and map steps keep the captured text unchanged before one update
 * call.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Camerapresetgroup2changedResponse extends Response {
    /**
     * Hands the adapter to Response. process later makes a single update call on it per matched
     * line.
     */
    public Camerapresetgroup2changedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Camerapresetgroup2changed logic...");
        // Example message: g_camera_preset 0000 RR NC aaaa,bbbb,cccc,...
        // Regex
        Pattern p = Pattern.compile("^g_camera_preset 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<home>HOME|(?:[1-9]|[1-9][0-9]|100)),(?<group1>[1-9]|[1-9][0-9]|100),(?<group2>[1-9]|[1-9][0-9]|100),(?<group3>[1-9]|[1-9][0-9]|100),(?<group4>[1-9]|[1-9][0-9]|100),(?<group5>[1-9]|[1-9][0-9]|100),(?<group6>[1-9]|[1-9][0-9]|100),(?<group7>[1-9]|[1-9][0-9]|100),(?<group8>[1-9]|[1-9][0-9]|100),(?<group9>[1-9]|[1-9][0-9]|100),(?<group10>[1-9]|[1-9][0-9]|100),(?<group11>[1-9]|[1-9][0-9]|100),(?<group12>[1-9]|[1-9][0-9]|100),(?<group13>[1-9]|[1-9][0-9]|100),(?<group14>[1-9]|[1-9][0-9]|100),(?<group15>[1-9]|[1-9][0-9]|100)$");
        // The unit field takes exactly two hex digits. After NC come sixteen comma-separated
        // values: home, which may be HOME, and then group1 to group15, each 1 to 100.
        Matcher m = p.matcher(message);

        // Since the whole string must match, a value like 00 or a trailing space causes a
        // rejection. The line is logged, and no update follows.
        if (!m.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // Extract captured values from regex groups
        Object parsedValue = m.group("group2");

        String finalPath = "cameraPresetGroup2";

        if (parsedValue instanceof Integer || parsedValue instanceof List) {
            adapter.update(finalPath, parsedValue);
        } else {
            // A String always arrives here, so convertValue handles it. If the third comma value,
            // group2, is 50, the adapter gets cameraPresetGroup2 with convertValue("50").
            adapter.update(finalPath, convertValue(String.valueOf(parsedValue)));
        }

    }

}
