/*
 * Parses a g_log notification and stores its output destination in the adapter's
 * logOutputDestination property, mapping it against {"Internal", "Syslog"}. process checks the
 * whole payload against one pattern and reads the second field. It resolves that value as an
 * device digit (0 or 2, the tokens SetlogsettingsCommand sends), then as an in-range number, then
 * as an exact label, and otherwise through the inherited convertValue. A payload that does not
 * match is logged and causes no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Response specification for Log output destination event.
 * <p>
 * Response path: Logoutputdestinationchanged
 * Response pattern: (^g_log 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<enabled>0|1),(?<outputDestination>0|2)$)
 */
public class LogoutputdestinationchangedResponse extends Response {

    /**
     * Instantiates a new response parser.
     *
     * @param adapter the adapter
     */
    public LogoutputdestinationchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    /* (non-Javadoc)
     * @see com.normetix.normetix.indexed.responses.Response#process(java.lang.String responseString)
     */
    @Override
    public void process(String responsePayloadStr) {
        log.debug("Processing Logoutputdestinationchanged logic...");

        Pattern pattern = Pattern
                .compile("^g_log 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<enabled>0|1),(?<outputDestination>0|2)$");
        Matcher matcher = pattern.matcher(responsePayloadStr);
        // The pattern admits only 0 or 2 for the destination, so a payload ending in ",1" fails
        // here.
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", responsePayloadStr);
            return;
        }

        // "g_log 0000 01 NC 1,2" yields "2"; "g_log 0000 01 NC 1,0" yields "0".
        Object finalValue = matcher.group("outputDestination");
        String finalPath = "logOutputDestination";
        // The digit at position i stands for the label at position i: "0" maps to 0 (Internal)
        // and "2" to 1 (Syslog).
        String[] updateOptions = {"Internal", "Syslog"};
        String[] wireOptions = {"0", "2"};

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
            // rawValue is "0" or "2" after a successful match.
            String rawValue = String.valueOf(finalValue);
            // The device digit is looked up first; a numeric index within the options wins over
            // an option label
            int wireIdx = Arrays.asList(wireOptions).indexOf(rawValue);
            Integer numericIndex = wireIdx >= 0 ? Integer.valueOf(wireIdx) : null;
            if (numericIndex == null) {
                try {
                    numericIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException ignored) {
                    numericIndex = null;
                }
                if (numericIndex != null
                        && (numericIndex.intValue() < 0 || numericIndex.intValue() >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                // "0" stores 0 (Internal) and "2" stores 1 (Syslog) under logOutputDestination.
                adapter.update(finalPath, numericIndex);
            } else {
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
            }
        }
    }
}
