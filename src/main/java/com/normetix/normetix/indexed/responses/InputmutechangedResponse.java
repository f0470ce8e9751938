/*
 * Parses an input gain-level line and sends the input mute flag to the adapter through
 * convertValue. The flag is the seventh field after the hex unit id. Lines that fail the pattern
 * are logged and produce no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputmutechangedResponse extends Response {

    public InputmutechangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Inputmutechanged logic...");

        // Example: "g_input_gain_level 0000 01 NC 1,30,12,55,a,b,0,x" gives input mute "0". Only 0
        // or 1 match the flag, and at least one comma must follow it.
        Pattern pattern = Pattern.compile("^g_input_gain_level 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-6]),(?<micGain>(?:0|[1-9]\\d*)),(?<lineGain>(?:0|[1-9]\\d*)),(?<inputLevel>(?:0|[1-9]\\d*)),[^,]*,[^,]*,(?<inputMute>[01]),.*$");
        Matcher matcher = pattern.matcher(message);

        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("inputMute");

        String finalPath = String.format("inputChannel/inputChannel/%s/inputMute", matcher.group("inputChannel"));

        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            // A captured group is a String, so the flag passes through convertValue before the
            // update.
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
