/*
 * Parses a g_synccontrol notification and stores its power interlock flag in the adapter's
 * interlockPowerEnabled property as an index into {"Not interlocked", "Interlocked"}. process
 * checks the whole payload against one pattern and takes the first of the comma-separated flags.
 * It resolves that value as an in-range number, then as an exact option label, and otherwise
 * through the inherited convertValue. A payload that does not match causes no update, only an info
 * log entry.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Response specification for Interlock power enabled event.
 * <p>
 * Response path: Interlockpowerenabledchanged
 * Response pattern: (^g_synccontrol 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<power>[01]),(?<mute>[01]),(?<preset>[01]),(?<groupId>[1-9]\d*),(?<reserved>\d+)$)
 */
public class InterlockpowerenabledchangedResponse extends Response {

    /**
     * Instantiates a new response parser.
     *
     * @param adapter the adapter
     */
    public InterlockpowerenabledchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    /* (non-Javadoc)
     * @see com.normetix.normetix.indexed.responses.Response#process(java.lang.String responseString)
     */
    @Override
    public void process(String responsePayloadStr) {
        log.debug("Processing Interlockpowerenabledchanged logic...");

        Pattern pattern = Pattern
                .compile("^g_synccontrol 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<power>[01]),(?<mute>[01]),(?<preset>[01]),(?<groupId>[1-9]\\d*),(?<reserved>\\d+)$");
        Matcher matcher = pattern.matcher(responsePayloadStr);
        // The full-string match also requires a hex unit id of exactly two characters and five
        // comma-separated fields; "g_synccontrol 0000 A NC 1,0,1,3,0" fails on the one-digit unit.
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", responsePayloadStr);
            return;
        }

        // Power is the first flag; "g_synccontrol 0000 0A NC 1,0,1,3,0" yields "1".
        Object finalValue = matcher.group("power");
        String finalPath = "interlockPowerEnabled";
        // Array position is the stored value: 0 means Not interlocked, 1 means Interlocked.
        String[] updateOptions = {"Not interlocked", "Interlocked"};

        // Updating the properties if any
        if (finalValue instanceof Integer) {
            // An Integer index from 0 to 1 is stored as is; an out-of-range Integer is stored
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
                    // A value that cannot be parsed as an int, such as a label, throws
                    // NumberFormatException, and numericIndex stays null.
                    numericIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException ignored) {
                    numericIndex = null;
                }
                // The bounds check keeps only 0 and 1; any other number falls through to the label
                // lookup.
                if (numericIndex != null
                        && (numericIndex.intValue() < 0 || numericIndex.intValue() >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                // For the sample payload "1" parses to 1, so the stored value is 1 (Interlocked).
                adapter.update(finalPath, numericIndex);
            } else {
                // The lookup is exact and case-sensitive, so only "Not interlocked" (0) or
                // "Interlocked" (1) match.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                // An unmatched value is handed to the inherited convertValue, and whatever it
                // returns is stored.
                adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
            }
        }
    }
}
