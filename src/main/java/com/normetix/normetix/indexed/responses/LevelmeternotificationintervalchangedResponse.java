/*
 * Parses a g_level_meter_interval notification and stores its interval in the adapter's
 * levelMeterNotificationInterval property. process checks the whole payload against one pattern
 * and reads the interval digits. Because there is no options list, the value is either passed
 * through unchanged or converted by the inherited convertValue. A payload that does not match is
 * logged and produces no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Response specification for Level meter notification interval event.
 * <p>
 * Response path: Levelmeternotificationintervalchanged
 * Response pattern: (^g_level_meter_interval 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<interval>[1-9]\d*)$)
 */
public class LevelmeternotificationintervalchangedResponse extends Response {

    /**
     * Instantiates a new response parser.
     *
     * @param adapter the adapter
     */
    public LevelmeternotificationintervalchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    /* (non-Javadoc)
     * @see com.normetix.normetix.indexed.responses.Response#process(java.lang.String responseString)
     */
    @Override
    public void process(String responsePayloadStr) {
        log.debug("Processing Levelmeternotificationintervalchanged logic...");

        Pattern pattern = Pattern
                .compile("^g_level_meter_interval 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<interval>[1-9]\\d*)$");
        Matcher matcher = pattern.matcher(responsePayloadStr);
        // The interval must be a positive integer with no leading zero, so "0" or "05" fail here
        // and nothing is stored.
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", responsePayloadStr);
            return;
        }

        // "g_level_meter_interval 0000 01 NC 100" yields "100".
        Object finalValue = matcher.group("interval");
        // Adapter property that receives the interval.
        String finalPath = "levelMeterNotificationInterval";

        // Updating the properties if any
        if (!(finalValue instanceof Integer) && !(finalValue instanceof List)) {
            // convert to appropriate type for adapter
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        } else {
            // Integer or List values would be stored unchanged; the matched group is text, so it
            // takes the convertValue path above.
            adapter.update(finalPath, finalValue);
        }
    }
}
