/*
 * Sends the fixed g_remotecontrol query. The no-argument run hands an empty payload to run(Map),
 * which builds message bytes from a template with no placeholders and passes them to the
 * connection handler's sendCommand.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class ExternalcontrolqueryCommand extends Command {
    // Constructor
    public ExternalcontrolqueryCommand(ConnectionHandler connectionHandler) {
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
        byte[] msg = createMessage("g_remotecontrol O 0000 00 NC\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
