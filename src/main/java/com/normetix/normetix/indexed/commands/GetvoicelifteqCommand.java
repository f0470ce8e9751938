/*
 * Sends the fixed g_voicelift_eq query. run() hands an empty payload to run(Map), which builds
 * bytes from a template with no placeholders, keeping the space before the carriage return, and
 * sends them through the connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class GetvoicelifteqCommand extends Command {
    // Constructor
    public GetvoicelifteqCommand(ConnectionHandler connectionHandler) {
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
        byte[] msg = createMessage("g_voicelift_eq O 0000 00 NC \r", payload);
        connectionHandler.sendCommand(msg);
    }
}
