/*
 * Handles a g_camera_preset notification by reading the thirteenth preset-group slot and updating
 * the adapter path cameraPresetGroup13 with it. The method validates the entire line with a regex
 * and logs and exits on any mismatch. The captured digits go through three pass-through steps and
 * then to a single update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Camerapresetgroup13changedResponse extends Response {
    /**
     * Stores nothing itself. It hands the adapter to Response, and process later calls update on
     * it once per matched line.
     */
    public Camerapresetgroup13changedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Camerapresetgroup13changed logic...");
        // Example message: g_camera_preset 0000 RR NC aaaa,bbbb,cccc,...
        // Regex
        Pattern p = Pattern.compile("^g_camera_preset 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<home>HOME|(?:[1-9]|[1-9][0-9]|100)),(?<group1>[1-9]|[1-9][0-9]|100),(?<group2>[1-9]|[1-9][0-9]|100),(?<group3>[1-9]|[1-9][0-9]|100),(?<group4>[1-9]|[1-9][0-9]|100),(?<group5>[1-9]|[1-9][0-9]|100),(?<group6>[1-9]|[1-9][0-9]|100),(?<group7>[1-9]|[1-9][0-9]|100),(?<group8>[1-9]|[1-9][0-9]|100),(?<group9>[1-9]|[1-9][0-9]|100),(?<group10>[1-9]|[1-9][0-9]|100),(?<group11>[1-9]|[1-9][0-9]|100),(?<group12>[1-9]|[1-9][0-9]|100),(?<group13>[1-9]|[1-9][0-9]|100),(?<group14>[1-9]|[1-9][0-9]|100),(?<group15>[1-9]|[1-9][0-9]|100)$");
        // The pattern fixes the literal prefix g_camera_preset 0000 and the NC token. It allows a
        // home value followed by fifteen group values, each a decimal from 1 to 100 without
        // leading zeros.
        Matcher m = p.matcher(message);

        // Because matches() must consume the whole string, text such as 101 cannot partly match as
        // 10. Any such line is logged and skipped.
        if (!m.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        // Extract captured values from regex groups
        String parsedValue = m.group("group13");
        String home = m.group("home");
        String group1 = m.group("group1");
        String group2 = m.group("group2");
        String group3 = m.group("group3");
        String group4 = m.group("group4");
        String group5 = m.group("group5");
        String group6 = m.group("group6");
        String group7 = m.group("group7");
        String group8 = m.group("group8");
        String group9 = m.group("group9");
        String group10 = m.group("group10");
        String group11 = m.group("group11");
        String group12 = m.group("group12");
        String group13 = m.group("group13");
        String group14 = m.group("group14");
        String group15 = m.group("group15");

        // Step 1: Parsing
        Object initialValue = parsedValue;

        // Step 2: Scaling
        Object scaledValue = initialValue;

        // Step 3: Map
        Object mappedValue = scaledValue;

        // Step 4: Path builder configuration
        String finalPath = "cameraPresetGroup13";

        // Step 5: Update the model
        if (mappedValue instanceof Integer || mappedValue instanceof List) {
            adapter.update(finalPath, mappedValue);
        } else {
            // mappedValue is the matched String here, so it is sent through convertValue. For a
            // line whose fourteenth comma value (group13) is 100, the path cameraPresetGroup13
            // receives convertValue("100").
            adapter.update(finalPath, convertValue(String.valueOf(mappedValue)));
        }

    }

}
