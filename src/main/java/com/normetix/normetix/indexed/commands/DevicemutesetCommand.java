/*
 * Sends a mute set command. run(String) places the given text under {mute} exactly as passed, with
 * no mapping or validation. A null value leaves the placeholder in the message, and the trailing
 * carriage return stops CRLF being added.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class DevicemutesetCommand extends Command {
    public DevicemutesetCommand(ConnectionHandler pConnectionHandler)
    {
        super(pConnectionHandler);
    }

    public void run(java.lang.String mute)
    {
        Map<String, String> payload = new HashMap<>();
        payload.put("{mute}", mute);
        this.run(payload);
    }

    public void run(Map<String, String> payload)
    {
        byte[] msg = createMessage("s_mute S 0000 00 NC {mute}\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
