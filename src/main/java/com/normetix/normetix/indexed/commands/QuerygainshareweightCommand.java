/*
 * Sends a g_smart_mix query for one input channel. run(int) stores the channel under
 * "{input_channel}", matching the template's placeholder, and run(Map) builds the message and
 * sends it.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class QuerygainshareweightCommand extends Command {
    // Constructor
    public QuerygainshareweightCommand(ConnectionHandler connectionHandler) {
        // Call main constructor.
        super(connectionHandler);
    }

    // Execute
    public void run(int inputChannel) {
        Map<String, String> payload = new HashMap<>();
        // The channel is formatted in plain decimal with no range check, so 5 becomes "5" and 0 or
        // negative values are sent as given.
        payload.put("{input_channel}", String.valueOf(inputChannel));
        run(payload);
    }

    // Execute
    public void run(Map<String, String> payload) {
        byte[] msg = createMessage("g_smart_mix O 0000 00 NC {input_channel}\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
