/*
 * Extracts the third preset-group value from a g_camera_preset notification and sends it to the
 * adapter as cameraPresetGroup3. process gates everything on a full-line regex match, and it logs
 * and exits when the line does not fit. The captured text passes unchanged through three steps
 * into a single update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Camerapresetgroup3changedResponse extends Response {
    /**
     * Forwards the adapter to Response. process uses it for the one update per matched message.
     */
    public Camerapresetgroup3changedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Camerapresetgroup3changed logic...");
        // Example message: g_camera_preset 0000 RR NC aaaa,bbbb,cccc,...
        // Regex
        Pattern p = Pattern.compile("^g_camera_preset 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<home>HOME|(?:[1-9]|[1-9][0-9]|100)),(?<group1>[1-9]|[1-9][0-9]|100),(?<group2>[1-9]|[1-9][0-9]|100),(?<group3>[1-9]|[1-9][0-9]|100),(?<group4>[1-9]|[1-9][0-9]|100),(?<group5>[1-9]|[1-9][0-9]|100),(?<group6>[1-9]|[1-9][0-9]|100),(?<group7>[1-9]|[1-9][0-9]|100),(?<group8>[1-9]|[1-9][0-9]|100),(?<group9>[1-9]|[1-9][0-9]|100),(?<group10>[1-9]|[1-9][0-9]|100),(?<group11>[1-9]|[1-9][0-9]|100),(?<group12>[1-9]|[1-9][0-9]|100),(?<group13>[1-9]|[1-9][0-9]|100),(?<group14>[1-9]|[1-9][0-9]|100),(?<group15>[1-9]|[1-9][0-9]|100)$");
        // The alternatives [1-9], [1-9][0-9] and 100 allow only 1 to 100. For example, 7 and 100
        // are accepted, while 0, 07 and 150 are refused.
        Matcher m = p.matcher(message);

        // Any message that is not an exact full match is logged at info level. It returns with the
        // model unchanged.
        if (!m.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // Extract captured values from regex groups
        Object parsedValue = m.group("group3");

        String finalPath = "cameraPresetGroup3";

        if (parsedValue instanceof Integer || parsedValue instanceof List) {
            adapter.update(finalPath, parsedValue);
        } else {
            // The matched String goes to convertValue. For a line whose fourth comma value
            // (group3) is 18, the adapter gets cameraPresetGroup3 with convertValue("18").
            adapter.update(finalPath, convertValue(String.valueOf(parsedValue)));
        }

    }

}
