/*
 * Parses a g_name_bank line and sends the quoted preset bank name to the adapter under
 * bankNumber/bankNumber/<bankNumber>/presetBankName. Lines that do not match are logged at info
 * level and make no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PresetbanknamechangedResponse extends Response {
    public PresetbanknamechangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Presetbanknamechanged logic...");
        Pattern pattern = Pattern.compile(
            "^g_name_bank 0000 (?<unitNo>[0-9A-Fa-f]{2}) (?<continueSelect>CS|CM|CE) (?<bankNumber>1[0-6]|[1-9]),(?<quote>[\"'])(?<name>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("name");

        String finalPath = String.format("bankNumber/bankNumber/%s/presetBankName", matcher.group("bankNumber"));

        // The name is passed on as the raw captured string, without conversion.
        adapter.update(finalPath, finalValue);
    }
}
