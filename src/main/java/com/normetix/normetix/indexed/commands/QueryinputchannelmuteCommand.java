/*
 * Sends a GICM query for one input channel. run(int) puts the channel number under
 * "{input_channel}", the key matching the template's placeholder, and run(Map) builds the bytes
 * and sends them.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class QueryinputchannelmuteCommand extends Command {
    // Constructor
    public QueryinputchannelmuteCommand(ConnectionHandler connectionHandler) {
        // Call main constructor.
        super(connectionHandler);
    }

    // Execute
    public void run(int inputChannel) {
        Map<String, String> payload = new HashMap<>();
        // No range check is applied, so any int, including 0 or a negative number, is sent in
        // decimal form, for example 2 as "2".
        payload.put("{input_channel}", String.valueOf(inputChannel));
        run(payload);
    }

    // Execute
    public void run(Map<String, String> payload) {
        byte[] msg = createMessage("GICM O 0000 00 NC {input_channel}\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
