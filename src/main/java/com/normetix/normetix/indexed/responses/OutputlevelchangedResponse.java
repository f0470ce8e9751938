/*
 * Parses a g_output_level line and sends the level field to the adapter under
 * outputChannel/outputChannel/<outputChannel>/outputLevel. Lines that do not match are logged at
 * info level and make no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OutputlevelchangedResponse extends Response {
    public OutputlevelchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Outputlevelchanged logic...");
        Pattern pattern = Pattern.compile(
            "^g_output_level 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<outputChannel>[01]),(?<level>(?:0|[1-9]\\d*)),.*$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("level");

        String finalPath = String.format("outputChannel/outputChannel/%s/outputLevel", matcher.group("outputChannel"));

        // Values that are not already an Integer or a List go to the adapter through convertValue,
        // applied to their text.
        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
