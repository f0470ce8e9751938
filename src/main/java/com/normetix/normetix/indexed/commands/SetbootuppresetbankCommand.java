/*
 * Sets which preset bank is recalled at bootup. run(int) stores the bank number as text under
 * {bank_number}. run(Map) builds the message from the template with createMessage and sends it
 * over the connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the number of the preset bank to be recalled at bootup.
  */

public class SetbootuppresetbankCommand extends Command {

    public SetbootuppresetbankCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    public void run(int bank_number){
    
        HashMap<String, String> payload = new HashMap<String, String>();
    
        // No range check happens here, so any int, including 0 or negative values, is sent as its
        // decimal text.
        payload.put("{bank_number}", String.valueOf(bank_number));
    
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        String command = "s_bootup_preset S 0000 00 NC {bank_number}\r";
        byte[] msg = createMessage(command, payload);
        connectionHandler.sendCommand(msg);
    }
}
