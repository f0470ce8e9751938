/*
 * Parses a smart-mix report line and sends the reported gain share weight to the adapter under an
 * inputChannel path. process tests the whole line against one pattern. A line that does not match
 * is logged at info level and dropped. Otherwise the captured weight goes to adapter.update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GainshareweightchangedResponse extends Response {

    public GainshareweightchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Gainshareweightchanged logic...");

        // Example: "g_smart_mix 0000 01 NC 3,x,120,0" matches with weight "120". The trailing
        // ",.*" needs at least one comma after the weight, and a weight with a leading zero such
        // as "07" fails.
        Pattern pattern = Pattern.compile("^g_smart_mix 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<inputChannel>[0-5]),[^,]*,(?<gainShareWeight>(?:0|[1-9]\\d*)),.*$");
        Matcher matcher = pattern.matcher(message);

        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("gainShareWeight");

        String finalPath = String.format("inputChannel/inputChannel/%s/gainShareWeight", matcher.group("inputChannel"));

        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            // A captured group is a String, so the weight reaches this call and passes through the
            // inherited convertValue before the update.
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
