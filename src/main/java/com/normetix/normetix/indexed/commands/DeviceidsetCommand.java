/*
 * Sends a device ID set command. run(String) stores the ID under the braced key {device_id}, which
 * createMessage replaces as plain text. A null ID leaves the placeholder in the message, and the
 * trailing carriage return stops CRLF being added.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class DeviceidsetCommand extends Command {
    public DeviceidsetCommand(ConnectionHandler pConnectionHandler)
    {
        super(pConnectionHandler);
    }

    public void run(java.lang.String deviceId)
    {
        Map<String, String> payload = new HashMap<>();
        payload.put("{device_id}", deviceId);
        this.run(payload);
    }

    public void run(Map<String, String> payload)
    {
        byte[] msg = createMessage("s_deviceid S 0000 00 NC {device_id}\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
