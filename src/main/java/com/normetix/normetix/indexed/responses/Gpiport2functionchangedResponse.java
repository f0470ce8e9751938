/*
 * Parses a remote-control status line and reports GPI port 2's function to the adapter as a
 * position in a four-name list. process takes the gpi2 field and tries it as an in-range number.
 * Failing that, it looks the text up by name, and failing that it passes it through convertValue
 * before calling adapter.update. Lines that fail the pattern are logged and cause no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Gpiport2functionchangedResponse extends Response {

    public Gpiport2functionchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Gpiport2functionchanged logic...");

        // Five comma-separated fields follow the two-digit hex unit id. gpi2 is the last field,
        // and both GPI fields accept only 0 to 3, one value for each position in updateOptions.
        Pattern pattern = Pattern.compile("^g_remotecontrol 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<powerSave>[01]),(?<mute>[01]),(?<presetLink>[01]),(?<gpi1>[0-3]),(?<gpi2>[0-3])$");
        Matcher matcher = pattern.matcher(message);

        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("gpi2");

        String finalPath = "gpiPort2Function";

        // The value sent is a position in this array, so 1 refers to "Mute".
        String[] updateOptions = new String[] { "Power Save Mode", "Mute", "Reboot", "Camera Control" };

        if (finalValue instanceof Integer) {
            int idx = (int) finalValue;
            if (idx >= 0 && idx < updateOptions.length) {
                adapter.update(finalPath, idx);
            } else {
                adapter.update(finalPath, finalValue);
            }
        } else {
            String rawValue = String.valueOf(finalValue);
            Integer numericIndex = null;
            if (numericIndex == null) {
                try {
                    // Example: "g_remotecontrol 0000 0A NC 1,0,1,2,3" gives gpi2 "3". That parses
                    // to 3, which is in range, so the adapter receives the integer 3.
                    numericIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException ignored) {
                    numericIndex = null;
                }
                // A number outside 0 to 3 is reset to null, so it falls through to the name lookup
                // below.
                if (numericIndex != null && (numericIndex < 0 || numericIndex >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                adapter.update(finalPath, numericIndex);
            } else {
                // This runs only when the text is not an in-range number. A name such as "Reboot"
                // maps to its position, and anything else goes through convertValue.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
            }
        }
    }
}
