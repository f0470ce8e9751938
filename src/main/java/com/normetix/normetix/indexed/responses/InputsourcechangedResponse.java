/*
 * Parses an input-channel settings line and sends the channel's input source to the adapter as a
 * position in a two-name list. process parses the source field as a number and keeps it if it is
 * in range. Failing that, it looks the text up by name, and otherwise passes it through
 * convertValue. Lines that fail the pattern are logged and produce no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputsourcechangedResponse extends Response {

    public InputsourcechangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Inputsourcechanged logic...");

        // Example: "g_input_channel_settings 0000 01 NC 2,1,0,x,1,1,0,'Mic 1',5,10,20" gives input
        // source "1". That is the second field after the hex unit id, and only 0 or 1 match.
        Pattern pattern = Pattern.compile("^g_input_channel_settings 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-6]),(?<inputSource>[01]),(?<phantomPower>[01]),[^,]*,(?<lowCut>[01]),(?<aecChannelEnable>[01]),(?<smartMixEnable>[01]),.*(?<quote>[\"'])(?<inputChannelName>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>.*,(?<inputChannelColor>[0-7]),\\d+,\\d+,?$");
        Matcher matcher = pattern.matcher(message);

        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("inputSource");

        String finalPath = String.format("inputChannel/inputChannel/%s/inputSource", matcher.group("inputChannel"));

        // The value 0 or 1 is a position in this list, so "1" becomes position 1 (Line).
        String[] updateOptions = new String[] { "Mic", "Line" };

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
                    // Parsing fails only on non-numeric text.
                    numericIndex = Integer.parseInt(rawValue.trim());
                } catch (NumberFormatException ignored) {
                    numericIndex = null;
                }
                // A number outside 0 to 1 is reset to null, so it falls through to the name lookup
                // below.
                if (numericIndex != null && (numericIndex < 0 || numericIndex >= updateOptions.length)) {
                    numericIndex = null;
                }
            }
            if (numericIndex != null) {
                adapter.update(finalPath, numericIndex);
            } else {
                // This runs only when the text is not an in-range number. "Mic" or "Line" map to 0
                // or 1, and any other text goes through convertValue.
                int updateIdx = Arrays.asList(updateOptions).indexOf(rawValue);
                adapter.update(finalPath, updateIdx >= 0 ? Integer.valueOf(updateIdx) : convertValue(rawValue));
            }
        }
    }
}
