/*
 * Sends the fixed g_header_color query. The no-argument run passes an empty payload to run(Map),
 * which builds message bytes from a placeholder-free template and sends them via the connection
 * handler's sendCommand.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class QueryheadercolorCommand extends Command {
    // Constructor
    public QueryheadercolorCommand(ConnectionHandler connectionHandler) {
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
        byte[] msg = createMessage("g_header_color O 0000 00 NC\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
