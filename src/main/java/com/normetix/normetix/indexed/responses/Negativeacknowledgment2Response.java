/*
 * Checks that a line has the form "<command> NAK <two digits>" and logs it at info level when it
 * does not. A matching line makes no adapter update, and the method simply returns.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Negativeacknowledgment2Response extends Response {
    public Negativeacknowledgment2Response(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Negativeacknowledgment2 logic...");
        Pattern pattern = Pattern.compile(
            "^(?<command>\\S+) NAK (?<errorCode>[0-9]{2})$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
    }
}
