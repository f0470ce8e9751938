/*
 * Sends the synccontrol query with an empty map. The template ends in a carriage return and has no
 * placeholders, so createMessage's text path passes it through unchanged without adding CRLF.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class DeviceinterlockqueryCommand extends Command {
    public DeviceinterlockqueryCommand(ConnectionHandler pConnectionHandler)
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
        byte[] msg = createMessage("g_synccontrol O 0000 00 NC\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
