/*
 * Checks lines of the form "<command> NAK <two digits>" and logs any line that fails the check. A
 * matching line ends processing without touching the adapter.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NegativeacknowledgmentResponse extends Response {
    public NegativeacknowledgmentResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Negativeacknowledgment logic...");
        Pattern pattern = Pattern.compile(
            "^(?<command>\\S+) NAK (?<errorCode>[0-9]{2})$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
    }
}
