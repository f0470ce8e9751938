/*
 * Checks that a device reply has the form of one non-whitespace token, a single space and ACK, and
 * logs the reply at info level and returns when it does not.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Acknowledgment2Response extends Response {
    public Acknowledgment2Response(NormetixAdapter adapter) { super(adapter); }

    public void process(String message) {
        log.debug("Processing Acknowledgment2 logic...");
        // Corresponds to: "^(\S+) ACK$"
        Pattern pattern = Pattern.compile("^(?<command>\\S+) ACK$");
        Matcher matcher = pattern.matcher(message);
        // matches() must consume the whole reply, so "PRESET ACK" passes but "PRESET ACK " with a
        // trailing space does not.
        if(!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
    }
}
