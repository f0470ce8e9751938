/*
 * Sends the fixed g_led query. The no-argument run forwards an empty payload to run(Map), which
 * builds message bytes from a template with no placeholders and sends them via the connection
 * handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class GetledsettingsCommand extends Command {
    // Constructor
    public GetledsettingsCommand(ConnectionHandler connectionHandler) {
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
        byte[] msg = createMessage("g_led O 0000 00 NC\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
