/*
 * Sends the fixed g_log query. run() gives run(Map) an empty payload, and run(Map) builds bytes
 * from a placeholder-free template and hands them to the connection handler's sendCommand.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class GetlogsettingsCommand extends Command {
    // Constructor
    public GetlogsettingsCommand(ConnectionHandler connectionHandler) {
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
        byte[] msg = createMessage("g_log O 0000 00 NC\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
