/*
 * Sends the fixed g_mute query. run() forwards an empty payload to run(Map), which builds message
 * bytes from a placeholder-free template and sends them through the connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class QuerydevicemuteCommand extends Command {
    // Constructor
    public QuerydevicemuteCommand(ConnectionHandler connectionHandler) {
        // Call main constructor.
        super(connectionHandler);
    }

    // Execute
    public void run() {
        Map<String, String> payload = new HashMap<>();
        run(payload);
    }

    // Execute
    public void run(Map<String, String> payload) {
        byte[] msg = createMessage("g_mute O 0000 00 NC\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
