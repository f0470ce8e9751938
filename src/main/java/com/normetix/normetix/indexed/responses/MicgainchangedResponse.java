/*
 * Parses a g_input_gain_level line and sends the micGain field to the adapter under
 * inputChannel/inputChannel/<inputChannel>/micGain. A line that does not match is logged at info
 * level and leaves the adapter state as it was.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MicgainchangedResponse extends Response {
    public MicgainchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Micgainchanged logic...");
        Pattern pattern = Pattern.compile(
            "^g_input_gain_level 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-6]),(?<micGain>(?:0|[1-9]\\d*)),(?<lineGain>(?:0|[1-9]\\d*)),(?<inputLevel>(?:0|[1-9]\\d*)),[^,]*,[^,]*,(?<inputMute>[01]),.*$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("micGain");

        String finalPath = String.format("inputChannel/inputChannel/%s/micGain", matcher.group("inputChannel"));

        // Anything that is not already an Integer or a List reaches the adapter through
        // convertValue, applied to its string form.
        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
