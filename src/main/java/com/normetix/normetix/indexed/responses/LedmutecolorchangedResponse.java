/*
 * Parses a g_led notification and stores its mute colour in the adapter's ledMuteColor property as
 * an index into the eleven-entry colour list. process checks the whole payload against the shared
 * LED pattern and reads the fourth field. It then tries the field as a numeric index from 0 to 10,
 * then as an exact colour name, and otherwise passes it through the inherited convertValue. A
 * payload that does not match is logged and produces no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Response specification for LED MUTE color event.
 * <p>
 * Response path: Ledmutecolorchanged
 * Response pattern: (^g_led 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<ledDimmer>[^,]*),(?<reserved>[^,]*),(?<ledPowerSaveColor>[^,]*),(?<ledMuteColor>[^,]*)(?:,(?<ledUnmuteColor>[^,]*))?$)
 */
public class LedmutecolorchangedResponse extends Response {

    /**
     * Instantiates a new response parser.
     *
     * @param adapter the adapter
     */
    public LedmutecolorchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    /* (non-Javadoc)
     * @see com.normetix.normetix.indexed.responses.Response#process(java.lang.String responseString)
     */
    @Override
    public void process(String responsePayloadStr) {
        log.debug("Processing Ledmutecolorchanged logic...");

        Pattern pattern = Pattern
                .compile("^g_led 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<ledDimmer>[^,]*),(?<reserved>[^,]*),(?<ledPowerSaveColor>[^,]*),(?<ledMuteColor>[^,]*)(?:,(?<ledUnmuteColor>[^,]*))?$");
        Matcher matcher = pattern.matcher(responsePayloadStr);
        // A payload with only three fields fails here, because the mute colour field and its
        // preceding comma are required.
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", responsePayloadStr);
            return;
        }

        // The mute colour is the fourth field; "g_led 0000 01 NC 1,0,3,1,6" yields "1".
        Object finalValue = matcher.group("ledMuteColor");
        String finalPath = "ledMuteColor";
        // The colour's index is the value sent to the adapter, so Black is 0 and White is 10;
        // reordering this array changes every stored value.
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
            // The field is text, and an empty field gives "".
            String rawValue = String.valueOf(finalValue);
            // A numeric index within the options wins over an option label
            Integer numericIndex = null;
            if (numericIndex == null) {
                try {
                    // Digits with surrounding spaces parse after trim; a colour name throws, and
                    // numericIndex stays null.
                    numericIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException ignored) {
                    numericIndex = null;
                }
                // Only 0 through 10 are accepted; "11" parses but is cleared, so it falls through
                // to the lookup.
                if (numericIndex != null
                        && (numericIndex.intValue() < 0 || numericIndex.intValue() >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                // For the sample payload this stores 1, which is the position of Red.
                adapter.update(finalPath, numericIndex);
            } else {
                // Colour names match exactly and case-sensitively: "Red" gives 1, "red" gives -1.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                // "11", "red" or "" all miss the lookup, so the inherited convertValue produces
                // the stored value.
                adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
            }
        }
    }
}
