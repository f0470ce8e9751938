/*
 * Parses a g_led notification and stores its power save colour in the adapter's ledPowerSaveColor
 * property as an index into the eleven-entry colour list. process checks the whole payload against
 * the shared LED pattern and reads the third field. It resolves that field as a numeric index from
 * 0 to 10, then as an exact colour name, and otherwise through the inherited convertValue. A
 * payload that fails the pattern is only logged, and no property is changed.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Response specification for LED Power Save color event.
 * <p>
 * Response path: Ledpowersavecolorchanged
 * Response pattern: (^g_led 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<ledDimmer>[^,]*),(?<reserved>[^,]*),(?<ledPowerSaveColor>[^,]*),(?<ledMuteColor>[^,]*)(?:,(?<ledUnmuteColor>[^,]*))?$)
 */
public class LedpowersavecolorchangedResponse extends Response {

    /**
     * Instantiates a new response parser.
     *
     * @param adapter the adapter
     */
    public LedpowersavecolorchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    /* (non-Javadoc)
     * @see com.normetix.normetix.indexed.responses.Response#process(java.lang.String responseString)
     */
    @Override
    public void process(String responsePayloadStr) {
        log.debug("Processing Ledpowersavecolorchanged logic...");

        Pattern pattern = Pattern
                .compile("^g_led 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<ledDimmer>[^,]*),(?<reserved>[^,]*),(?<ledPowerSaveColor>[^,]*),(?<ledMuteColor>[^,]*)(?:,(?<ledUnmuteColor>[^,]*))?$");
        Matcher matcher = pattern.matcher(responsePayloadStr);
        // The command, the "0000" token and the "NC" marker must appear exactly as written, and
        // the unit must be two hex characters.
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", responsePayloadStr);
            return;
        }

        // The power save colour is the third field, after the reserved field; "g_led 0000 01 NC
        // 1,0,3,1,6" yields "3".
        Object finalValue = matcher.group("ledPowerSaveColor");
        String finalPath = "ledPowerSaveColor";
        // The colour's array position is the stored number, from Black (0) to White (10).
        String[] updateOptions = {"Black", "Red", "Orange", "Yellow", "Pink", "Purple", "Blue", "Aqua", "Green", "Cyan", "White"};

        // Updating the properties if any
        if (finalValue instanceof Integer) {
            // An Integer from 0 to 10 is stored as the index; any other Integer is stored
            // unchanged.
            int idx = (Integer) finalValue;
            if (idx >= 0 && idx < updateOptions.length) {
                adapter.update(finalPath, idx);
            } else {
                adapter.update(finalPath, finalValue);
            }
        } else {
            // The matched group is text; an empty third field gives "".
            String rawValue = String.valueOf(finalValue);
            // A numeric index within the options wins over an option label
            Integer numericIndex = null;
            if (numericIndex == null) {
                try {
                    // trim allows padded digits; names and empty text throw, and numericIndex
                    // stays null.
                    numericIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException ignored) {
                    numericIndex = null;
                }
                // The check keeps only 0–10, so "-1" or "12" are cleared and handled by the lookup
                // below.
                if (numericIndex != null
                        && (numericIndex.intValue() < 0 || numericIndex.intValue() >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                // For the sample payload "3" becomes 3, the position of Yellow, stored under
                // ledPowerSaveColor.
                adapter.update(finalPath, numericIndex);
            } else {
                // The comparison uses equals, so "Yellow" gives 3 and "YELLOW" gives -1.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                // Values that are neither an in-range number nor a known name are stored through
                // the inherited convertValue.
                adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
            }
        }
    }
}
