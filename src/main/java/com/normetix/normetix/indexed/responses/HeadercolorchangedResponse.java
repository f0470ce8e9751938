/*
 * Parses a header-color report and sends the color to the adapter as a position in a six-name
 * list. The device's color codes are not contiguous, so process first translates the code through
 * a parallel code list. It then tries plain numeric parsing, then a name lookup, and finally
 * convertValue. Lines that fail the pattern are logged and dropped.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HeadercolorchangedResponse extends Response {

    public HeadercolorchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Headercolorchanged logic...");

        // Only the codes 0, 1, 3, 4, 5 and 8 match. Any other code, such as 2, fails the pattern
        // and produces no update.
        Pattern pattern = Pattern.compile("^g_header_color 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<headerColor>0|1|3|4|5|8)$");
        Matcher matcher = pattern.matcher(message);

        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("headerColor");

        String finalPath = "headerColor";

        String[] updateOptions = new String[] { "Green", "Yellow", "Red", "Pink", "Blue", "Cyan" };
        // This list runs parallel to updateOptions: the code at position i stands for the color at
        // position i. So "3" maps to 2 (Red) and "8" maps to 5 (Cyan).
        String[] wireOptions   = new String[] { "0", "1", "3", "4", "5", "8" };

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
            // This lookup must come before numeric parsing. Parsed as a number, "8" would give 8,
            // outside the six entries, and "3" would land on Pink instead of Red.
            int wireIdx = Arrays.asList(wireOptions).indexOf(rawValue);
            if (wireIdx >= 0) {
                numericIndex = wireIdx;
            }
            // The fallbacks below apply only when the text is not one of the listed codes.
            if (numericIndex == null) {
                try {
                    numericIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException ignored) {
                    numericIndex = null;
                }
                if (numericIndex != null && (numericIndex < 0 || numericIndex >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                adapter.update(finalPath, numericIndex);
            } else {
                // A color name such as "Blue" maps to its position. Any other text goes through
                // convertValue.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
            }
        }
    }
}
