/*
 * Sends the fixed g_firmware_version query. The no-argument run supplies an empty payload to
 * run(Map), which builds message bytes from a template without placeholders and passes them to the
 * connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class QueryfirmwareversionCommand extends Command {
    // Constructor
    public QueryfirmwareversionCommand(ConnectionHandler connectionHandler) {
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
        byte[] msg = createMessage("g_firmware_version O 0000 00 NC\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
