/*
 * Parses a g_synccontrol notification and stores its preset recall interlock flag in the adapter's
 * interlockPresetRecallEnabled property as an index into {"Not interlocked", "Interlocked"}.
 * process checks the whole payload against a single pattern and reads the third flag, named
 * preset. It maps that flag to an index by trying an in-range number, then an exact option label,
 * then the inherited convertValue. A payload that does not match is logged and produces no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Response specification for Interlock preset recall enabled event.
 * <p>
 * Response path: Interlockpresetrecallenabledchanged
 * Response pattern: (^g_synccontrol 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<power>[01]),(?<mute>[01]),(?<preset>[01]),(?<groupId>[1-9]\d*),(?<reserved>\d+)$)
 */
public class InterlockpresetrecallenabledchangedResponse extends Response {

    /**
     * Instantiates a new response parser.
     *
     * @param adapter the adapter
     */
    public InterlockpresetrecallenabledchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    /* (non-Javadoc)
     * @see com.normetix.normetix.indexed.responses.Response#process(java.lang.String responseString)
     */
    @Override
    public void process(String responsePayloadStr) {
        log.debug("Processing Interlockpresetrecallenabledchanged logic...");

        Pattern pattern = Pattern
                .compile("^g_synccontrol 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<power>[01]),(?<mute>[01]),(?<preset>[01]),(?<groupId>[1-9]\\d*),(?<reserved>\\d+)$");
        Matcher matcher = pattern.matcher(responsePayloadStr);
        // The groupId field must start with 1–9 and reserved must be digits, so a payload such as
        // "...NC 1,0,1,0,0" is rejected here and nothing is updated.
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", responsePayloadStr);
            return;
        }

        // Preset is the third flag; "g_synccontrol 0000 0A NC 1,0,1,3,0" yields "1".
        Object finalValue = matcher.group("preset");
        String finalPath = "interlockPresetRecallEnabled";
        // An entry's position in this array is the number written to the adapter.
        String[] updateOptions = {"Not interlocked", "Interlocked"};

        // Updating the properties if any
        if (finalValue instanceof Integer) {
            // An Integer from 0 to 1 is written as the index; an Integer outside that range is
            // written unchanged.
            int idx = (Integer) finalValue;
            if (idx >= 0 && idx < updateOptions.length) {
                adapter.update(finalPath, idx);
            } else {
                adapter.update(finalPath, finalValue);
            }
        } else {
            // The matched group is text, so its string form drives the parsing below.
            String rawValue = String.valueOf(finalValue);
            // A numeric index within the options wins over an option label
            Integer numericIndex = null;
            if (numericIndex == null) {
                try {
                    // Surrounding whitespace is trimmed before parsing; text that is not a number
                    // leaves numericIndex null.
                    numericIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException ignored) {
                    numericIndex = null;
                }
                // Only 0 or 1 fit the two-entry options array; a number such as 7 is cleared and
                // falls through to the label lookup.
                if (numericIndex != null
                        && (numericIndex.intValue() < 0 || numericIndex.intValue() >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                // For the sample payload this writes 1 under interlockPresetRecallEnabled.
                adapter.update(finalPath, numericIndex);
            } else {
                // The label match is exact and case-sensitive, giving 0, 1 or -1.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                // A -1 lookup sends the raw text through the inherited convertValue instead of
                // storing an index.
                adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
            }
        }
    }
}
