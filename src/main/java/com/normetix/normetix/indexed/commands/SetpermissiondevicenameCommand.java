/*
 * Sends a permission message whose first field is the device name in double quotes, with the
 * remaining fields left empty. run(String) only wraps the name in a placeholder map for run(Map).
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetpermissiondevicenameCommand extends Command {
    
    public SetpermissiondevicenameCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }
    
    public void run(String deviceName) {
        Map<String, String> payload = new HashMap<>();
        // The name is passed through as given, with no quoting, escaping or length check here.
        payload.put("{device_name}", deviceName);
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        byte[] msg = createMessage("s_permission S 0000 00 NC \"{device_name}\",,,,,,,,,,,,,,\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
