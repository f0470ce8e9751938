/*
 * Parses a g_agc reply, which carries a two-digit hex unit, NC, a 0/1 enable flag, one free field
 * and a signed target. Only the enable flag is forwarded to the adapter, under the path agcEnable,
 * and replies that do not match are logged and ignored.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgcenablechangedResponse extends Response {
    public AgcenablechangedResponse(NormetixAdapter adapter) { super(adapter); }

    public void process(String message) {
        log.debug("Processing Agcenablechanged logic...");
        // Corresponds to: "^g_agc 0000 ([0-9A-Fa-f]{2}) NC ([01]),[^,]*,(-?\d+)$"
        Pattern pattern = Pattern.compile("^g_agc 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<agcEnable>[01]),[^,]*,(?<agcTarget>-?\\d+)$");
        Matcher matcher = pattern.matcher(message);
        if(!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
        // For "g_agc 0000 01 NC 1,x,-20" the captured enable text is "1", which goes through
        // convertValue before adapter.update.
        Object finalValue = matcher.group("agcEnable");
        String finalPath = "agcEnable";

        if(finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
