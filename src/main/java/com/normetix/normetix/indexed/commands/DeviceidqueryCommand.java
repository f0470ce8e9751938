/*
 * Sends the device ID query. run() passes an empty, non-null map, and since the template already
 * ends in a carriage return, createMessage's text path sends it unchanged without adding CRLF.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class DeviceidqueryCommand extends Command {
    public DeviceidqueryCommand(ConnectionHandler pConnectionHandler)
    {
        super(pConnectionHandler);
    }

    public void run()
    {
        Map<String, String> payload = new HashMap<>();
        this.run(payload);
    }

    public void run(Map<String, String> payload)
    {
        byte[] msg = createMessage("g_deviceid O 0000 00 NC\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
