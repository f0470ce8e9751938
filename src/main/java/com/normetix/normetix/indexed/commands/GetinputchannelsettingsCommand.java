/*
 * Sends a g_input_channel_settings query for one channel. run(int) stores the channel under
 * "{input_channel}", the key that matches the template's placeholder, and run(Map) builds the
 * message and sends it.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class GetinputchannelsettingsCommand extends Command {
    // Constructor
    public GetinputchannelsettingsCommand(ConnectionHandler connectionHandler) {
        // Call main constructor.
        super(connectionHandler);
    }

    // Execute
    public void run(int inputChannel) {
        Map<String, String> payload = new HashMap<>();
        // Written as plain decimal with no range check, so 3 becomes "3" and 0 or negative values
        // are sent as given.
        payload.put("{input_channel}", String.valueOf(inputChannel));
        run(payload);
    }

    // Execute
    public void run(Map<String, String> payload) {
        byte[] msg = createMessage("g_input_channel_settings O 0000 00 NC {input_channel}\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
