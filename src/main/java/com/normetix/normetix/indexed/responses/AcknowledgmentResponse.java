/*
 * Checks that a device reply is a token of letters, digits or underscores followed by a space and
 * ACK, and logs the reply at info level and returns when it does not.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AcknowledgmentResponse extends Response {
    public AcknowledgmentResponse(NormetixAdapter adapter) { super(adapter); }

    public void process(String message) {
        log.debug("Processing Acknowledgment logic...");
        // Corresponds to: "^([A-Za-z0-9_]+) ACK$"
        Pattern pattern = Pattern.compile("^(?<command>[A-Za-z0-9_]+) ACK$");
        Matcher matcher = pattern.matcher(message);
        // Hyphens and other punctuation fail the token class, so "set-x ACK" is logged as a
        // mismatch while "set_x ACK" passes.
        if(!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
    }
}
