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
        Object parsedValue = m.group("group13");

        String finalPath = "cameraPresetGroup13";

        if (parsedValue instanceof Integer || parsedValue instanceof List) {
            adapter.update(finalPath, parsedValue);
        } else {
            // parsedValue is the matched String here, so it is sent through convertValue. For a
            // line whose fourteenth comma value (group13) is 100, the path cameraPresetGroup13
            // receives convertValue("100").
            adapter.update(finalPath, convertValue(String.valueOf(parsedValue)));
        }

    }

}
