/*
 * Sends the fixed g_agc query. run() supplies an empty payload to run(Map), which builds message
 * bytes from a placeholder-free template and passes them to the connection handler's sendCommand.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class GetagcCommand extends Command {
    // Constructor
    public GetagcCommand(ConnectionHandler connectionHandler) {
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
        byte[] msg = createMessage("g_agc O 0000 00 NC\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
