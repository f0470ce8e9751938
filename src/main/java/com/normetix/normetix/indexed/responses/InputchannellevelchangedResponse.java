/*
 * Parses a GICL line and sends the reported input channel level to the adapter through
 * convertValue. Lines that fail the pattern are logged at info level and cause no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputchannellevelchangedResponse extends Response {

    public InputchannellevelchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Inputchannellevelchanged logic...");

        // Example: "GICL 0000 0F NC 2,45" gives level "45". The channel may be any run of digits.
        // The level must be a non-negative integer with no leading zeros, and nothing may follow
        // it.
        Pattern pattern = Pattern.compile("^GICL 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<inputChannel>\\d+),(?<level>(?:0|[1-9]\\d*))$");
        Matcher matcher = pattern.matcher(message);

        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("level");

        String finalPath = String.format("inputChannel/inputChannel/%s/inputChannelLevel", matcher.group("inputChannel"));

        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            // A captured group is a String, so the level passes through convertValue before the
            // update.
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
