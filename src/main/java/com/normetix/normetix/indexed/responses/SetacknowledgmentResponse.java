/*
 * Validates an acknowledgement line of the form "<command> ACK" and logs any message that does not
 * fit. A matching line is accepted without updating the adapter.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetacknowledgmentResponse extends Response {
    public SetacknowledgmentResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Setacknowledgment logic...");

        // Unlike the letters-only ACK pattern, \S+ takes any run of non-space characters. So
        // "g_mute2 ACK" matches, but a command containing a space does not.
        String refinedPatternSuccess = "^(?<command>\\S+) ACK$";
        Pattern patternSuccess = Pattern.compile(refinedPatternSuccess);
        Matcher matcherSuccess = patternSuccess.matcher(message);

        if (!matcherSuccess.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

    }
}
