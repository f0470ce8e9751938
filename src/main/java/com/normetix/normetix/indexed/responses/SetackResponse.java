/*
 * Checks that a message is a bare acknowledgement of the form "<command> ACK", logging and
 * returning when it is not. A match leads to no adapter update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetackResponse extends Response {
    public SetackResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Setack logic...");

        // The command may contain only letters and underscores, so "g_mute ACK" matches while
        // "g_mute2 ACK" does not.
        String refinedPatternSuccess = "^(?<command>[A-Za-z_]+) ACK$";
        Pattern patternSuccess = Pattern.compile(refinedPatternSuccess);
        Matcher matcherSuccess = patternSuccess.matcher(message);

        if (!matcherSuccess.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

    }
}
