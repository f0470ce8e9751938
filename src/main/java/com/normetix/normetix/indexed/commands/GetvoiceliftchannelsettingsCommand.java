/*
 * Sends the fixed g_voicelift_channel_settings query. The no-argument run passes an empty payload
 * to run(Map), which builds message bytes from its template, where a space precedes the carriage
 * return, and sends them through the connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class GetvoiceliftchannelsettingsCommand extends Command {
    // Constructor
    public GetvoiceliftchannelsettingsCommand(ConnectionHandler connectionHandler) {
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
        byte[] msg = createMessage("g_voicelift_channel_settings O 0000 00 NC \r", payload);
        connectionHandler.sendCommand(msg);
    }
}
