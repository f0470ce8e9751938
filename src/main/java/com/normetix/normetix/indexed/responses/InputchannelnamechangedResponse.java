/*
 * Parses an input-channel settings line and sends only the quoted channel name to the adapter.
 * Unlike the other handlers here, the captured text goes to adapter.update as it is, with no
 * convertValue step and no option list. Lines that fail the pattern are logged and cause no
 * update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputchannelnamechangedResponse extends Response {

    public InputchannelnamechangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Inputchannelnamechanged logic...");

        // This is the same settings pattern the color and source handlers use. For a line ending
        // "0,'Mic 1',5,10,20", the name group holds "Mic 1" without the surrounding quotes.
        Pattern pattern = Pattern.compile("^g_input_channel_settings 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-6]),(?<inputSource>[01]),(?<phantomPower>[01]),[^,]*,(?<lowCut>[01]),(?<aecChannelEnable>[01]),(?<smartMixEnable>[01]),.*(?<quote>[\"'])(?<inputChannelName>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>.*,(?<inputChannelColor>[0-7]),\\d+,\\d+,?$");
        Matcher matcher = pattern.matcher(message);

        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("inputChannelName");

        String finalPath = String.format("inputChannel/inputChannel/%s/inputChannelName", matcher.group("inputChannel"));

        // finalValue is the matched group's String, and it is passed on unchanged.
        adapter.update(finalPath, finalValue);
    }
}
