/*
 * Parses an input-channel settings notification and reports only its smart-mix flag. The whole
 * line must match one regex. The flag text goes through convertValue and the result is stored
 * under the channel's own path, while lines that do not match are logged and ignored.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmartmixenablechangedResponse extends Response {
    public SmartmixenablechangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Smartmixenablechanged logic...");

        // Fields are positional: channel 0 to 6, then 0/1 flags, one unnamed field holding
        // anything but commas, and more flags. Free text follows, up to a name quoted with ' or ",
        // inside which a doubled quote stands for one quote. The line ends with a colour 0 to 7,
        // two numbers and an optional trailing comma.
        String refinedPatternSuccess = "^g_input_channel_settings 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-6]),(?<inputSource>[01]),(?<phantomPower>[01]),[^,]*,(?<lowCut>[01]),(?<aecChannelEnable>[01]),(?<smartMixEnable>[01]),.*(?<quote>[\"'])(?<inputChannelName>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>.*,(?<inputChannelColor>[0-7]),\\d+,\\d+,?$";
        Pattern patternSuccess = Pattern.compile(refinedPatternSuccess);
        Matcher matcherSuccess = patternSuccess.matcher(message);

        if (!matcherSuccess.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcherSuccess.group("smartMixEnable");

        String finalPath = String.format("inputChannel/inputChannel/%s/smartMixEnable", matcherSuccess.group("inputChannel"));

        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            // The captured "0" or "1" is parsed by convertValue into the Integer 0 or 1 before it
            // is sent.
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
