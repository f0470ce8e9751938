/*
 * Parses a g_preset_number line and sends the bank number to the adapter under presetBankNumber.
 * Lines that do not match are logged at info level and cause no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PresetbanknumberchangedResponse extends Response {
    public PresetbanknumberchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Presetbanknumberchanged logic...");
        Pattern pattern = Pattern.compile(
            "^g_preset_number 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<bank>[1-9]\\d*)$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("bank");

        String finalPath = "presetBankNumber";

        // Values that are not already an Integer or a List are passed through convertValue before
        // the update.
        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
