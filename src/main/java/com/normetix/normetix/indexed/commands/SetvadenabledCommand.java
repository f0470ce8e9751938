/*
 * Sends the SVAD message with one field taken verbatim from the vadEnabled string. Unlike the
 * enum-based commands, it does no label-to-token translation, case normalization or warning, so
 * the caller must pass the token itself.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetvadenabledCommand extends Command {
    
    public SetvadenabledCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }
    
    public void run(String vadEnabled) {
        Map<String, String> payload = new HashMap<>();
        payload.put("{vad_enabled}", vadEnabled);
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        byte[] msg = createMessage("SVAD S 0000 00 NC {vad_enabled}\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
