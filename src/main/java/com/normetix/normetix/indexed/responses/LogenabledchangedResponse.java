/*
 * Parses a g_log notification and stores its enabled flag in the adapter's logEnabled property as
 * an index into {"Disable", "Enable"}. process checks the whole payload against one pattern and
 * reads the first of its two fields. It resolves that value as an in-range number, then as an
 * exact label, and otherwise through the inherited convertValue. A payload that does not match is
 * logged and changes nothing.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Response specification for Log enabled event.
 * <p>
 * Response path: Logenabledchanged
 * Response pattern: (^g_log 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<enabled>0|1),(?<outputDestination>0|2)$)
 */
public class LogenabledchangedResponse extends Response {

    /**
     * Instantiates a new response parser.
     *
     * @param adapter the adapter
     */
    public LogenabledchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    /* (non-Javadoc)
     * @see com.normetix.normetix.indexed.responses.Response#process(java.lang.String responseString)
     */
    @Override
    public void process(String responsePayloadStr) {
        log.debug("Processing Logenabledchanged logic...");

        Pattern pattern = Pattern
                .compile("^g_log 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<enabled>0|1),(?<outputDestination>0|2)$");
        Matcher matcher = pattern.matcher(responsePayloadStr);
        // Only 0 or 1 for enabled and 0 or 2 for the output destination are accepted, so "g_log
        // 0000 01 NC 1,1" is rejected.
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", responsePayloadStr);
            return;
        }

        // "g_log 0000 01 NC 1,2" yields "1".
        Object finalValue = matcher.group("enabled");
        String finalPath = "logEnabled";
        // Position is the stored value: 0 for Disable, 1 for Enable.
        String[] updateOptions = {"Disable", "Enable"};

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
            // The matched text is "0" or "1" once the pattern has matched.
            String rawValue = String.valueOf(finalValue);
            // A numeric index within the options wins over an option label
            Integer numericIndex = null;
            if (numericIndex == null) {
                try {
                    // Digit strings parse; anything else leaves numericIndex null.
                    numericIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException ignored) {
                    numericIndex = null;
                }
                // The bounds check keeps 0 and 1, which are the only values the pattern lets
                // through.
                if (numericIndex != null
                        && (numericIndex.intValue() < 0 || numericIndex.intValue() >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                // For the sample payload this stores 1 (Enable) under logEnabled.
                adapter.update(finalPath, numericIndex);
            } else {
                // The label match is exact and case-sensitive.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                // Values that match neither a number nor a label are stored through the inherited
                // convertValue.
                adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
            }
        }
    }
}
