/*
 * Parses a g_input_channel_settings status line and, when it matches, sends the lowCut flag to the
 * adapter under the inputChannel/inputChannel/<inputChannel>/lowCut path. The pattern is compiled
 * again on every process call. A line that does not match is only logged at info level, and no
 * update is made.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LowcutchangedResponse extends Response {
    public LowcutchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Lowcutchanged logic...");
        Pattern pattern = Pattern.compile(
            "^g_input_channel_settings 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-6]),(?<inputSource>[01]),(?<phantomPower>[01]),[^,]*,(?<lowCut>[01]),(?<aecChannelEnable>[01]),(?<smartMixEnable>[01]),.*(?<quote>[\"'])(?<inputChannelName>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>.*,(?<inputChannelColor>[0-7]),\\d+,\\d+,?$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("lowCut");

        String finalPath = String.format("inputChannel/inputChannel/%s/lowCut", matcher.group("inputChannel"));

        // The value goes to adapter.update unchanged only if it is already an Integer or a List.
        // Otherwise its text is first passed through convertValue, which is inherited from
        // Response.
        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
