/*
 * Parses an input gain level reply and forwards its line gain, the second number after the channel
 * index, to the adapter. The captured text goes through convertValue and is sent to adapter.update
 * under the channel's own path, and non-matching replies are logged and dropped.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AnaloglinegainchangedResponse extends Response {
    public AnaloglinegainchangedResponse(NormetixAdapter adapter) { super(adapter); }

    public void process(String message) {
        log.debug("Processing Analoglinegainchanged logic...");
        // Corresponds to: "^g_input_gain_level 0000 ([0-9A-Fa-f]{2}) NC ([0-6]),((?:0|[1-9]\d*)),((?:0|[1-9]\d*)),((?:0|[1-9]\d*)),[^,]*,[^,]*,([01]),.*$"
        Pattern pattern = Pattern.compile("^g_input_gain_level 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-6]),(?<micGain>(?:0|[1-9]\\d*)),(?<lineGain>(?:0|[1-9]\\d*)),(?<inputLevel>(?:0|[1-9]\\d*)),[^,]*,[^,]*,(?<inputMute>[01]),.*$");
        // The gain and level fields accept 0 or a number without leading zeros, so "05" rejects
        // the reply. For "... NC 3,20,12,0,a,b,1,x" the groups are micGain 20, lineGain 12,
        // inputLevel 0 and mute 1, and the comma after the mute flag is required.
        Matcher matcher = pattern.matcher(message);
        if(!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
        Object finalValue = matcher.group("lineGain");
        String finalPath = String.format("inputChannel/inputChannel/%s/analogLineGain", matcher.group("inputChannel"));

        if(finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
