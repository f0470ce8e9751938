/*
 * Parses a talker-position interval notification and forwards the interval, converted by
 * convertValue, to the adapter under one fixed path. Lines that do not match the pattern are
 * logged and skipped.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TalkerpositionnotificationintervalchangedResponse extends Response {
    public TalkerpositionnotificationintervalchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Talkerpositionnotificationintervalchanged logic...");

        // The interval must be a positive whole number without leading zeros, so "0" and "05" are
        // rejected while "30" is accepted.
        String refinedPatternSuccess = "^g_talkerposition_interval 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<interval>[1-9]\\d*)$";
        Pattern patternSuccess = Pattern.compile(refinedPatternSuccess);
        Matcher matcherSuccess = patternSuccess.matcher(message);

        if (!matcherSuccess.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcherSuccess.group("interval");

        String finalPath = "talkerPositionNotificationInterval";

        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            // "30" becomes the Integer 30. A digit string too large for an int fails parsing and
            // is sent as the original text.
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }

    }
}
