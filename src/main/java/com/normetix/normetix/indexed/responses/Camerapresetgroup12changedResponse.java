/*
 * Reacts to a g_camera_preset line by taking the twelfth preset-group field and reporting it to
 * the adapter as cameraPresetGroup12. A full-pattern match gates the work: lines that do not match
 * are logged and ignored. The field text then passes unchanged through the placeholder parse,
 * scale and map steps into one update call.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Camerapresetgroup12changedResponse extends Response {
    /**
     * Passes the adapter to Response. Each matched message results in one call to its update
     * method.
     */
    public Camerapresetgroup12changedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Camerapresetgroup12changed logic...");
        // Example message: g_camera_preset 0000 RR NC aaaa,bbbb,cccc,...
        // Regex
        Pattern p = Pattern.compile("^g_camera_preset 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<home>HOME|(?:[1-9]|[1-9][0-9]|100)),(?<group1>[1-9]|[1-9][0-9]|100),(?<group2>[1-9]|[1-9][0-9]|100),(?<group3>[1-9]|[1-9][0-9]|100),(?<group4>[1-9]|[1-9][0-9]|100),(?<group5>[1-9]|[1-9][0-9]|100),(?<group6>[1-9]|[1-9][0-9]|100),(?<group7>[1-9]|[1-9][0-9]|100),(?<group8>[1-9]|[1-9][0-9]|100),(?<group9>[1-9]|[1-9][0-9]|100),(?<group10>[1-9]|[1-9][0-9]|100),(?<group11>[1-9]|[1-9][0-9]|100),(?<group12>[1-9]|[1-9][0-9]|100),(?<group13>[1-9]|[1-9][0-9]|100),(?<group14>[1-9]|[1-9][0-9]|100),(?<group15>[1-9]|[1-9][0-9]|100)$");
        // Every group accepts 1 to 9, 10 to 99, or exactly 100. The home slot also accepts the
        // word HOME. The unit number must be two hex digits such as 0A or ff.
        Matcher m = p.matcher(message);

        // A line with fourteen values, a zero, or a missing NC token fails here. It is recorded at
        // info level and returns before the model is touched.
        if (!m.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // Extract captured values from regex groups
        Object parsedValue = m.group("group12");

        String finalPath = "cameraPresetGroup12";

        if (parsedValue instanceof Integer || parsedValue instanceof List) {
            adapter.update(finalPath, parsedValue);
        } else {
            // The value reaching this point is still the matched String, so convertValue decides
            // its final form. If the thirteenth comma value, group12, is 77, the adapter receives
            // cameraPresetGroup12 with convertValue("77").
            adapter.update(finalPath, convertValue(String.valueOf(parsedValue)));
        }

    }

}
