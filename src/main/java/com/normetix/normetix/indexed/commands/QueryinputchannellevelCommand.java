/*
 * Sends a GICL query for one input channel. run(int) places the channel number under the
 * "{input_channel}" key used by the template's placeholder, and run(Map) builds the bytes and
 * sends them.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class QueryinputchannellevelCommand extends Command {
    // Constructor
    public QueryinputchannellevelCommand(ConnectionHandler connectionHandler) {
        // Call main constructor.
        super(connectionHandler);
    }

    // Execute
    public void run(int inputChannel) {
        Map<String, String> payload = new HashMap<>();
        // There is no bounds check, so any int is written in decimal and sent; for example 8
        // becomes "8".
        payload.put("{input_channel}", String.valueOf(inputChannel));
        run(payload);
    }

    // Execute
    public void run(Map<String, String> payload) {
        byte[] msg = createMessage("GICL O 0000 00 NC {input_channel}\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
