/*
 * Parses a sync-control line and sends the interlock group id to the adapter through convertValue.
 * The group id is the fourth field after the hex unit id. Lines that fail the pattern are logged
 * at info level and produce no update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InterlockgroupidchangedResponse extends Response {

    public InterlockgroupidchangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    @Override
    public void process(String message) {
        log.debug("Processing Interlockgroupidchanged logic...");

        // Example: "g_synccontrol 0000 0A NC 1,0,1,3,0" gives group id "3". The id must begin with
        // 1 to 9, so a group id of 0 or "03" fails the pattern and sends nothing. The last field
        // accepts any digits.
        Pattern pattern = Pattern.compile("^g_synccontrol 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<power>[01]),(?<mute>[01]),(?<preset>[01]),(?<groupId>[1-9]\\d*),(?<reserved>\\d+)$");
        Matcher matcher = pattern.matcher(message);

        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("groupId");

        String finalPath = "interlockGroupId";

        if (finalValue instanceof Integer || finalValue instanceof List) {
            adapter.update(finalPath, finalValue);
        } else {
            // A captured group is a String, so the id passes through convertValue before the
            // update.
            adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
        }
    }
}
