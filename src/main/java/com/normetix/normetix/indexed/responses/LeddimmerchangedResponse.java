/*
 * Parses a g_led notification and stores its dimmer field in the adapter's ledDimmer property as
 * an index into {"OFF", "ON"}. process checks the whole payload against one pattern that has four
 * required comma-separated fields and an optional fifth. It reads the first field and resolves it
 * as an in-range number, then as an exact label, and otherwise through the inherited convertValue.
 * A payload that does not match is logged and leaves the property unchanged.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Response specification for LED Dimmer event.
 * <p>
 * Response path: Leddimmerchanged
 * Response pattern: (^g_led 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<ledDimmer>[^,]*),(?<reserved>[^,]*),(?<ledPowerSaveColor>[^,]*),(?<ledMuteColor>[^,]*)(?:,(?<ledUnmuteColor>[^,]*))?$)
 */
public class LeddimmerchangedResponse extends Response {

    /**
     * Instantiates a new response parser.
     *
     * @param adapter the adapter
     */
    public LeddimmerchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    /* (non-Javadoc)
     * @see com.normetix.normetix.indexed.responses.Response#process(java.lang.String responseString)
     */
    @Override
    public void process(String responsePayloadStr) {
        log.debug("Processing Leddimmerchanged logic...");

        Pattern pattern = Pattern
                .compile("^g_led 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<ledDimmer>[^,]*),(?<reserved>[^,]*),(?<ledPowerSaveColor>[^,]*),(?<ledMuteColor>[^,]*)(?:,(?<ledUnmuteColor>[^,]*))?$");
        Matcher matcher = pattern.matcher(responsePayloadStr);
        // Each field is [^,]*, so empty fields still match; the fifth field may be absent, but a
        // sixth comma makes the match fail.
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", responsePayloadStr);
            return;
        }

        // Dimmer is the first field after NC; "g_led 0000 01 NC 1,0,3,1,6" yields "1".
        Object finalValue = matcher.group("ledDimmer");
        String finalPath = "ledDimmer";
        // Position is the stored value: 0 for OFF, 1 for ON.
        String[] updateOptions = {"OFF", "ON"};

        // Updating the properties if any
        if (finalValue instanceof Integer) {
            // An Integer from 0 to 1 is stored as the index; any other Integer is stored
            // unchanged.
            int idx = (Integer) finalValue;
            if (idx >= 0 && idx < updateOptions.length) {
                adapter.update(finalPath, idx);
            } else {
                adapter.update(finalPath, finalValue);
            }
        } else {
            // An empty dimmer field gives rawValue "" here.
            String rawValue = String.valueOf(finalValue);
            // A numeric index within the options wins over an option label
            Integer numericIndex = null;
            if (numericIndex == null) {
                try {
                    // parseInt fails on "" or on non-digits, and numericIndex then stays null.
                    numericIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException ignored) {
                    numericIndex = null;
                }
                // Only 0 and 1 are kept; "2" parses but is cleared here.
                if (numericIndex != null
                        && (numericIndex.intValue() < 0 || numericIndex.intValue() >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                // For the sample payload this stores 1 (ON) under ledDimmer.
                adapter.update(finalPath, numericIndex);
            } else {
                // The label match is exact, so "ON" gives 1 but "On" gives -1.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                // For "2" or "" the lookup returns -1, and the text is stored through the
                // inherited convertValue.
                adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
            }
        }
    }
}
