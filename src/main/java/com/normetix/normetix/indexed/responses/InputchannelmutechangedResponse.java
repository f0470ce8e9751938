/*
 * Parses a GICM line and sends the input channel's mute flag to the adapter through convertValue.
 * Lines that fail the pattern are logged and ignored.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputchannelmutechangedResponse extends Response {

    public InputchannelmutechangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Inputchannelmutechanged logic...");

        // Example: "GICM 0000 0F NC 3,1" gives mute "1". Only 0 or 1 match, and the line must end
        // right after the flag.
        Pattern pattern = Pattern.compile("^GICM 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<inputChannel>\\d+),(?<mute>[01])$");
        Matcher matcher = pattern.matcher(message);

        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("mute");

        String finalPath = String.format("inputChannel/inputChannel/%s/inputChannelMute", matcher.group("inputChannel"));

        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            // A captured group is a String, so the flag passes through convertValue before the
            // update.
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
