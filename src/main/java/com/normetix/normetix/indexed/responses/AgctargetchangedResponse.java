/*
 * Parses the same g_agc reply as the enable handler, but forwards only the signed target value to
 * the adapter under the path agcTarget. Replies that do not match are logged and ignored.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AgctargetchangedResponse extends Response {
    public AgctargetchangedResponse(NormetixAdapter adapter) { super(adapter); }

    public void process(String message) {
        log.debug("Processing Agctargetchanged logic...");
        // Corresponds to: "^g_agc 0000 ([0-9A-Fa-f]{2}) NC ([01]),[^,]*,(-?\d+)$"
        Pattern pattern = Pattern.compile("^g_agc 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<agcEnable>[01]),[^,]*,(?<agcTarget>-?\\d+)$");
        Matcher matcher = pattern.matcher(message);
        if(!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
        // For "g_agc 0000 01 NC 1,x,-20" the target text is "-20"; the optional minus sign in the
        // pattern lets negative targets through to convertValue.
        Object finalValue = matcher.group("agcTarget");
        String finalPath = "agcTarget";

        if(finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
