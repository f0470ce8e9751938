/*
 * Parses an input-channel settings line and sends the channel's color to the adapter as a position
 * in an eight-name list. The line also carries source, phantom power, low cut, AEC and smart-mix
 * flags and a quoted name, but only the color is forwarded here. process parses the color as a
 * number and keeps it if it is in range. Failing that, it looks the text up by name, and otherwise
 * passes it through convertValue. Lines that fail the pattern are logged and produce no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputchannelcolorchangedResponse extends Response {

    public InputchannelcolorchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Inputchannelcolorchanged logic...");

        // Example: "g_input_channel_settings 0000 01 NC 2,1,0,x,1,1,0,'Mic 1',5,10,20" matches.
        // The name sits between a pair of the same quote character, single or double. The color is
        // the digit just before the two trailing numbers, here "5". Channels 0 to 6 match, and an
        // optional comma may end the line.
        Pattern pattern = Pattern.compile("^g_input_channel_settings 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-6]),(?<inputSource>[01]),(?<phantomPower>[01]),[^,]*,(?<lowCut>[01]),(?<aecChannelEnable>[01]),(?<smartMixEnable>[01]),.*(?<quote>[\"'])(?<inputChannelName>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>.*,(?<inputChannelColor>[0-7]),\\d+,\\d+,?$");
        Matcher matcher = pattern.matcher(message);

        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("inputChannelColor");

        String finalPath = String.format("inputChannel/inputChannel/%s/inputChannelColor", matcher.group("inputChannel"));

        // Codes 0 to 7 from the pattern map one-to-one onto these eight names, so "5" becomes
        // position 5 (Blue).
        String[] updateOptions = new String[] { "Green", "Yellow", "Brown", "Red", "Pink", "Blue", "Gray", "DarkGray" };

        if (finalValue instanceof Integer) {
            int idx = (int) finalValue;
            if (idx >= 0 && idx < updateOptions.length) {
                adapter.update(finalPath, idx);
            } else {
                adapter.update(finalPath, finalValue);
            }
        } else {
            String rawValue = String.valueOf(finalValue);
            Integer numericIndex = null;
            if (numericIndex == null) {
                try {
                    numericIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException ignored) {
                    numericIndex = null;
                }
                // A number outside 0 to 7 is reset to null, so it falls through to the name lookup
                // below.
                if (numericIndex != null && (numericIndex < 0 || numericIndex >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                adapter.update(finalPath, numericIndex);
            } else {
                // This runs only when the text is not an in-range number. A color name maps to its
                // position, and any other text goes through convertValue.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
            }
        }
    }
}
