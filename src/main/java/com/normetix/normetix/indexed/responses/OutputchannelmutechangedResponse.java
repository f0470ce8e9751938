/*
 * Parses a GOCM line and sends the mute field to the adapter under
 * outputChannel/outputChannel/<outputChannel>/outputChannelMute. Lines that do not match are logged
 * at info level and cause no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OutputchannelmutechangedResponse extends Response {
    public OutputchannelmutechangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Outputchannelmutechanged logic...");
        Pattern pattern = Pattern.compile(
            "^GOCM 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<outputChannel>[01]),(?<mute>[01])$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("mute");

        String finalPath = String.format("outputChannel/outputChannel/%s/outputChannelMute", matcher.group("outputChannel"));

        // A non-Integer, non-List value is handed to the adapter through convertValue, applied to
        // its text.
        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
