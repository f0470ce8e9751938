/*
 * Parses a g_permission line and sends the quoted device name to the adapter under the
 * permissionDeviceName path. Lines that do not match are logged at info level, and no update is
 * made.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PermissiondevicenamechangedResponse extends Response {
    public PermissiondevicenamechangedResponse(NormetixAdapter adapter) {
        super(adapter);
    }

    public void process(String message) {
        log.debug("Processing Permissiondevicenamechanged logic...");
        Pattern pattern = Pattern.compile(
            "^g_permission 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<quote>[\"'])(?<deviceName>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>.*$");
        Matcher matcher = pattern.matcher(message);
        if (!matcher.matches()) {
            log.info("Message did not match success pattern: {}", message);
            return;
        }

        Object finalValue = matcher.group("deviceName");

        String finalPath = "permissionDeviceName";

        // The captured name is sent as a raw string. Unlike the numeric responses, it does not go
        // through convertValue.
        adapter.update(finalPath, finalValue);
    }
}
