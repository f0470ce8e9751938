/*
 * Parses a g_camera_control reply with recall time, go-home flag and go-home time, and reports the
 * flag as an index into the Not use/Use list under cameraGoBackHomeEnabled. The value is resolved
 * as an in-range Integer, then as parsed text checked against the two options, then as a label,
 * and otherwise through convertValue. Replies that do not match are logged and ignored.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameragobackhomeenabledchangedResponse extends Response {
    public CameragobackhomeenabledchangedResponse(NormetixAdapter adapter) { super(adapter); }

    public void process(String message) {
        log.debug("Processing Cameragobackhomeenabledchanged logic...");
        // Corresponds to: "^g_camera_control 0000 ([0-9A-Fa-f]{2}) NC ([1-9]\d*),([01]),([1-9]\d*)$"
        Pattern pattern = Pattern.compile("^g_camera_control 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<recallTime>[1-9]\\d*),(?<goHomeEnabled>[01]),(?<goHomeTime>[1-9]\\d*)$");
        // Both times must be positive integers without leading zeros, so a recall or go-home time
        // of 0 rejects the whole reply. For "... NC 5,1,30" the flag is "1".
        Matcher matcher = pattern.matcher(message);
        if(!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
        Object finalValue = matcher.group("goHomeEnabled");
        String finalPath = "cameraGoBackHomeEnabled";
        String[] updateOptions = new String[]{"Not use","Use"};

        Integer enumIndex = null;
        if (finalValue instanceof Integer) {
            enumIndex = (Integer) finalValue;
            if (enumIndex < 0 || enumIndex >= updateOptions.length) enumIndex = null;
        }

        if (enumIndex != null) {
            adapter.update(finalPath, enumIndex);
            return;
        } else if (finalValue instanceof Integer) {
            adapter.update(finalPath, finalValue);
            return;
        }
        String rawValue = String.valueOf(finalValue);
        if (enumIndex == null) {
            try {
                // The flag text "1" parses to 1, which lies below the option count of 2, so index
                // 1 (Use) is sent and the method returns.
                enumIndex = Integer.parseInt(rawValue.trim());
            } catch (NumberFormatException ignore) {
                enumIndex = null;
            }
            if (enumIndex != null && (enumIndex < 0 || enumIndex >= updateOptions.length)) {
                enumIndex = null;
            }
        }
        if (enumIndex != null) {
            adapter.update(finalPath, enumIndex);
            return;
        }
        // A label such as "Not use" maps to index 0. Text that is neither an in-range number nor a
        // label goes through convertValue.
        int mappedIndex = Arrays.asList(updateOptions).indexOf(rawValue);
        adapter.update(finalPath, mappedIndex >= 0 ? Integer.valueOf(mappedIndex) : convertValue(rawValue));
    }
}
