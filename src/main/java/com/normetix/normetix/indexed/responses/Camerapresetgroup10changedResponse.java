/*
 * Parses a g_camera_preset reply carrying a home entry followed by fifteen group values, and
 * forwards only the tenth group to the adapter under cameraPresetGroup10. The home entry is HOME
 * or a number from 1 to 100, and each group is a number from 1 to 100. The tenth group is the
 * eleventh comma-separated value after NC, counting the home entry first. Replies that do not
 * match are logged and ignored, and the captured text goes through convertValue before
 * adapter.update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Camerapresetgroup10changedResponse extends Response {
    public Camerapresetgroup10changedResponse(NormetixAdapter adapter) { super(adapter); }

    public void process(String message) {
        log.debug("Processing Camerapresetgroup10changed logic...");
        // Corresponds to: "^g_camera_preset 0000 ([0-9A-Fa-f]{2}) NC (HOME|(?:[1-9]|[1-9][0-9]|100)),([1-9]|[1-9][0-9]|100),([1-9]|[1-9][0-9]|100),([1-9]|[1-9][0-9]|100),([1-9]|[1-9][0-9]|100),([1-9]|[1-9][0-9]|100),([1-9]|[1-9][0-9]|100),([1-9]|[1-9][0-9]|100),([1-9]|[1-9][0-9]|100),([1-9]|[1-9][0-9]|100),([1-9]|[1-9][0-9]|100),([1-9]|[1-9][0-9]|100),([1-9]|[1-9][0-9]|100),([1-9]|[1-9][0-9]|100),([1-9]|[1-9][0-9]|100),([1-9]|[1-9][0-9]|100)$"
        Pattern pattern = Pattern.compile("^g_camera_preset 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<home>HOME|(?:[1-9]|[1-9][0-9]|100)),(?<group1>[1-9]|[1-9][0-9]|100),(?<group2>[1-9]|[1-9][0-9]|100),(?<group3>[1-9]|[1-9][0-9]|100),(?<group4>[1-9]|[1-9][0-9]|100),(?<group5>[1-9]|[1-9][0-9]|100),(?<group6>[1-9]|[1-9][0-9]|100),(?<group7>[1-9]|[1-9][0-9]|100),(?<group8>[1-9]|[1-9][0-9]|100),(?<group9>[1-9]|[1-9][0-9]|100),(?<group10>[1-9]|[1-9][0-9]|100),(?<group11>[1-9]|[1-9][0-9]|100),(?<group12>[1-9]|[1-9][0-9]|100),(?<group13>[1-9]|[1-9][0-9]|100),(?<group14>[1-9]|[1-9][0-9]|100),(?<group15>[1-9]|[1-9][0-9]|100)$");
        // Each group tries [1-9] first, so for "100" the engine matches "1", fails on the next
        // comma, then tries "10", fails again, and finally takes 100. Values 0 and 101 are
        // rejected and drop the reply.
        Matcher matcher = pattern.matcher(message);
        if(!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
        Object finalValue = matcher.group("group10");
        String finalPath = "cameraPresetGroup10";

        if(finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
