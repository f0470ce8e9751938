/*
 * Sends a g_input_gain_level query for one channel. run(int) puts the channel number under the
 * "{input_channel}" key that the template's placeholder uses, and run(Map) builds the bytes and
 * sends them.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class GetinputgainlevelCommand extends Command {
    // Constructor
    public GetinputgainlevelCommand(ConnectionHandler connectionHandler) {
        // Call main constructor.
        super(connectionHandler);
    }

    // Execute
    public void run(int inputChannel) {
        Map<String, String> payload = new HashMap<>();
        // No bounds check is done, so any int, including 0 or a negative number, is formatted in
        // decimal and sent, for example 12 as "12".
        payload.put("{input_channel}", String.valueOf(inputChannel));
        run(payload);
    }

    // Execute
    public void run(Map<String, String> payload) {
        byte[] msg = createMessage("g_input_gain_level O 0000 00 NC {input_channel}\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
