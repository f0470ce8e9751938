/*
 * Parses an input gain-level line and sends the input level to the adapter through convertValue.
 * The input level is the fourth number after the hex unit id. Lines that fail the pattern are
 * logged and produce no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputlevelchangedResponse extends Response {

    public InputlevelchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Inputlevelchanged logic...");

        // Example: "g_input_gain_level 0000 01 NC 1,30,12,55,a,b,0,x" gives channel 1, mic gain
        // 30, line gain 12 and input level "55". Numbers with leading zeros fail, and a comma must
        // follow the mute flag.
        Pattern pattern = Pattern.compile("^g_input_gain_level 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-6]),(?<micGain>(?:0|[1-9]\\d*)),(?<lineGain>(?:0|[1-9]\\d*)),(?<inputLevel>(?:0|[1-9]\\d*)),[^,]*,[^,]*,(?<inputMute>[01]),.*$");
        Matcher matcher = pattern.matcher(message);

        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("inputLevel");

        String finalPath = String.format("inputChannel/inputChannel/%s/inputLevel", matcher.group("inputChannel"));

        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            // A captured group is a String, so the level passes through convertValue before the
            // update.
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
