/*
 * Parses a g_synccontrol notification and stores its mute interlock flag in the adapter's
 * interlockMuteEnabled property as an index into {"Not interlocked", "Interlocked"}. process
 * checks the whole payload against one pattern and reads the mute field. It then resolves that
 * field in a fixed order: an in-range numeric index first, then an exact option label, then the
 * inherited convertValue. A payload that fails the pattern is only logged, and the property keeps
 * its previous value.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Response specification for Interlock mute enabled event.
 * <p>
 * Response path: Interlockmuteenabledchanged
 * Response pattern: (^g_synccontrol 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<power>[01]),(?<mute>[01]),(?<preset>[01]),(?<groupId>[1-9]\d*),(?<reserved>\d+)$)
 */
public class InterlockmuteenabledchangedResponse extends Response {

    /**
     * Instantiates a new response parser.
     *
     * @param adapter the adapter
     */
    public InterlockmuteenabledchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    /* (non-Javadoc)
     * @see com.normetix.normetix.indexed.responses.Response#process(java.lang.String responseString)
     */
    @Override
    public void process(String responsePayloadStr) {
        log.debug("Processing Interlockmuteenabledchanged logic...");

        Pattern pattern = Pattern
                .compile("^g_synccontrol 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<power>[01]),(?<mute>[01]),(?<preset>[01]),(?<groupId>[1-9]\\d*),(?<reserved>\\d+)$");
        Matcher matcher = pattern.matcher(responsePayloadStr);
        // matches() needs the entire string to fit, so trailing text, a lowercase command or a
        // groupId of 0 rejects the payload.
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", responsePayloadStr);
            return;
        }

        // Mute is the second comma-separated flag and is always "0" or "1" after a match;
        // "g_synccontrol 0000 0A NC 1,0,1,3,0" yields "0".
        Object finalValue = matcher.group("mute");
        String finalPath = "interlockMuteEnabled";
        // An entry's array position is the value sent to the adapter: 0 for Not interlocked, 1 for
        // Interlocked.
        String[] updateOptions = {"Not interlocked", "Interlocked"};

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
            String rawValue = String.valueOf(finalValue);
            // A numeric index within the options wins over an option label
            Integer numericIndex = null;
            if (numericIndex == null) {
                try {
                    // trim lets padded digits such as " 1 " parse; text that is not a number
                    // throws and becomes null.
                    numericIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException ignored) {
                    numericIndex = null;
                }
                // A number outside 0..1, such as 5, is dropped so that the label lookup and
                // fallback handle it.
                if (numericIndex != null
                        && (numericIndex.intValue() < 0 || numericIndex.intValue() >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                // For the sample payload this stores 0 under interlockMuteEnabled.
                adapter.update(finalPath, numericIndex);
            } else {
                // List.indexOf compares with equals, so labels must match exactly and case counts:
                // "Interlocked" gives 1, "interlocked" gives -1.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                // Text that is neither an in-range number nor a label goes to the inherited
                // convertValue, and its result is stored.
                adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
            }
        }
    }
}
