/*
 * Parses a g_led notification and stores its unmute colour in the adapter's ledUnmuteColor
 * property as an index into the eleven-entry colour list. process checks the whole payload against
 * the shared LED pattern, in which this fifth field is optional. It resolves the field as a
 * numeric index from 0 to 10, then as an exact colour name, and otherwise through the inherited
 * convertValue. A payload that fails the pattern is logged and causes no update, and one without
 * the fifth field leaves the unmute colour unchanged.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Response specification for LED UNMUTE color event.
 * <p>
 * Response path: Ledunmutecolorchanged
 * Response pattern: (^g_led 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<ledDimmer>[^,]*),(?<reserved>[^,]*),(?<ledPowerSaveColor>[^,]*),(?<ledMuteColor>[^,]*)(?:,(?<ledUnmuteColor>[^,]*))?$)
 */
public class LedunmutecolorchangedResponse extends Response {

    /**
     * Instantiates a new response parser.
     *
     * @param adapter the adapter
     */
    public LedunmutecolorchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    /* (non-Javadoc)
     * @see com.normetix.normetix.indexed.responses.Response#process(java.lang.String responseString)
     */
    @Override
    public void process(String responsePayloadStr) {
        log.debug("Processing Ledunmutecolorchanged logic...");

        Pattern pattern = Pattern
                .compile("^g_led 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<ledDimmer>[^,]*),(?<reserved>[^,]*),(?<ledPowerSaveColor>[^,]*),(?<ledMuteColor>[^,]*)(?:,(?<ledUnmuteColor>[^,]*))?$");
        Matcher matcher = pattern.matcher(responsePayloadStr);
        // A four-field payload still matches, because the ",unmute" part is an optional
        // non-capturing group.
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", responsePayloadStr);
            return;
        }

        // With a fifth field, "g_led 0000 01 NC 1,0,3,1,6" yields "6"; without one, the group is
        // null and the unmute colour is left unchanged.
        Object finalValue = matcher.group("ledUnmuteColor");
        if (finalValue == null) {
            return;
        }
        String finalPath = "ledUnmuteColor";
        // Array positions are the stored values, from Black (0) to White (10).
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
            String rawValue = String.valueOf(finalValue);
            // A numeric index within the options wins over an option label
            Integer numericIndex = null;
            if (numericIndex == null) {
                try {
                    // Colour names and "" fail to parse, and numericIndex stays null.
                    numericIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException ignored) {
                    numericIndex = null;
                }
                // Only numbers from 0 to 10 survive this check.
                if (numericIndex != null
                        && (numericIndex.intValue() < 0 || numericIndex.intValue() >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                // For the sample payload "6" becomes 6, the position of Blue.
                adapter.update(finalPath, numericIndex);
            } else {
                // The lookup is exact; lowercase names return -1 and reach convertValue.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
            }
        }
    }
}
