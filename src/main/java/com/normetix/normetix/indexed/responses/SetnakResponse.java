/*
 * Validates a negative acknowledgement of the form "<command> NAK <code>" and logs lines that do
 * not fit. A match triggers no adapter update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetnakResponse extends Response {
    public SetnakResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Setnak logic...");

        // The error code must be exactly two decimal digits. "g_mute NAK 02" matches, while
        // "g_mute NAK 2" and "g_mute NAK 102" do not.
        String refinedPatternSuccess = "^(?<command>\\S+) NAK (?<errorCode>[0-9]{2})$";
        Pattern patternSuccess = Pattern.compile(refinedPatternSuccess);
        Matcher matcherSuccess = patternSuccess.matcher(message);

        if (!matcherSuccess.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

    }
}
