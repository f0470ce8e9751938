/*
 * Sends the voice-lift processing level as the single decimal field of the s_voicelift message.
 * run(int) converts the level with String.valueOf, and run(Map) builds and sends the bytes, with
 * no range check on the level in this class.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetvoiceliftprocessinglevelCommand extends Command {
    
    public SetvoiceliftprocessinglevelCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }
    
    public void run(int voiceliftProcessingLevel) {
        Map<String, String> payload = new HashMap<>();
        // A level of 5 produces the field 5, and -1 produces -1.
        payload.put("{voicelift_processing_level}", String.valueOf(voiceliftProcessingLevel));
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        byte[] msg = createMessage("s_voicelift S 0000 00 NC {voicelift_processing_level}\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
