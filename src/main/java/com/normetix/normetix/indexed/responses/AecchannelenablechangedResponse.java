/*
 * Parses an input-channel settings reply and forwards only its AEC enable flag to the adapter. The
 * whole message must match the pattern or it is logged and dropped. On a match, the flag text goes
 * through convertValue from the Response base class and is passed to adapter.update under the
 * channel's own path.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AecchannelenablechangedResponse extends Response {
    public AecchannelenablechangedResponse(NormetixAdapter adapter) { super(adapter); }

    public void process(String message) {
        log.debug("Processing Aecchannelenablechanged logic...");
        // The AEC flag is the sixth comma-separated value after NC, after channel 0 to 6, source,
        // phantom power, one free field and low cut. The channel name must sit between matching
        // single or double quotes, and the reply must end with a colour digit 0 to 7 and two
        // numbers, or nothing is updated.
        Pattern pattern = Pattern.compile("^g_input_channel_settings 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-6]),(?<inputSource>[01]),(?<phantomPower>[01]),[^,]*,(?<lowCut>[01]),(?<aecChannelEnable>[01]),(?<smartMixEnable>[01]),.*(?<quote>[\"'])(?<inputChannelName>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>.*,(?<inputChannelColor>[0-7]),\\d+,\\d+,?$");
        Matcher matcher = pattern.matcher(message);
        if(!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
        Object finalValue = matcher.group("aecChannelEnable");
        String finalPath = String.format("inputChannel/inputChannel/%s/aecChannelEnable", matcher.group("inputChannel"));

        if(finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
