/*
 * Sends the fixed GDID query. The no-argument run passes an empty payload to run(Map), which
 * builds message bytes from a template without placeholders and hands them to the connection
 * handler's sendCommand.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class QuerydeviceidCommand extends Command {
    // Constructor
    public QuerydeviceidCommand(ConnectionHandler connectionHandler) {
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
        byte[] msg = createMessage("GDID O 0000 00 NC\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
