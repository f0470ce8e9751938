/*
 * Parses a g_input_channel_settings line, using the same pattern as the low-cut response, and sends
 * the phantomPower flag to the adapter under inputChannel/inputChannel/<inputChannel>/phantomPower.
 * Lines that do not match are logged at info level, and no update is made.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhantompowerchangedResponse extends Response {
    public PhantompowerchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Phantompowerchanged logic...");
        Pattern pattern = Pattern.compile(
            "^g_input_channel_settings 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-6]),(?<inputSource>[01]),(?<phantomPower>[01]),[^,]*,(?<lowCut>[01]),(?<aecChannelEnable>[01]),(?<smartMixEnable>[01]),.*(?<quote>[\"'])(?<inputChannelName>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>.*,(?<inputChannelColor>[0-7]),\\d+,\\d+,?$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("phantomPower");

        String finalPath = String.format("inputChannel/inputChannel/%s/phantomPower", matcher.group("inputChannel"));

        // A value that is not an Integer or a List reaches the adapter as the result of
        // convertValue, applied to its string form.
        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
