/*
 * Sends the fixed g_dante_tx5 query. run() gives run(Map) an empty payload, and run(Map) builds
 * message bytes from a template with no placeholders and sends them through the connection
 * handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class Querydantetx5signalCommand extends Command {
    // Constructor
    public Querydantetx5signalCommand(ConnectionHandler connectionHandler) {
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
        byte[] msg = createMessage("g_dante_tx5 O 0000 00 NC\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
