/*
 * Parses a GOCL line and sends the level field to the adapter under
 * outputChannel/outputChannel/<outputChannel>/outputChannelLevel. Lines that do not match are
 * logged at info level, and no update is made.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OutputchannellevelchangedResponse extends Response {
    public OutputchannellevelchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Outputchannellevelchanged logic...");
        Pattern pattern = Pattern.compile(
            "^GOCL 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<outputChannel>[01]),(?<level>(?:0|[1-9]\\d*))$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("level");

        String finalPath = String.format("outputChannel/outputChannel/%s/outputChannelLevel", matcher.group("outputChannel"));

        // Values that are not an Integer or a List are converted from their string form by
        // convertValue before the update.
        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
