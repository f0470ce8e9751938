/*
 * Parses a g_bootup_preset reply and forwards the boot-up bank number, 0 to 16, to the adapter
 * under bootupPresetBank after convertValue. Replies that do not match are logged and ignored.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BootuppresetbankchangedResponse extends Response {
    public BootuppresetbankchangedResponse(NormetixAdapter adapter) { super(adapter); }

    public void process(String message) {
        log.debug("Processing Bootuppresetbankchanged logic...");
        // Corresponds to: "^g_bootup_preset 0000 ([0-9A-Fa-f]{2}) NC (0|1[0-6]|[1-9])$"
        Pattern pattern = Pattern.compile("^g_bootup_preset 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<bankNumber>0|1[0-6]|[1-9])$");
        // The bank alternatives are 0, 10 to 16, and 1 to 9. "12" matches 1[0-6], while "17" fails
        // 1[0-6], matches only "1" through [1-9], and then fails at $, so the reply is rejected.
        Matcher matcher = pattern.matcher(message);
        if(!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }
        Object finalValue = matcher.group("bankNumber");
        String finalPath = "bootupPresetBank";

        if(finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
