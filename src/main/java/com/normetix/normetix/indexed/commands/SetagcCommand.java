/*
 * Sets automatic gain control. run(String, int) puts the enable flag unchanged and the target as
 * decimal text into the payload. run(Map) merges the payload into the template with createMessage
 * and sends it through the connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Configures the AGC (Automatic Gain Control) parameters.
  */

public class SetagcCommand extends Command {

    public SetagcCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    public void run(String agc_enable, int agc_target){
    
        HashMap<String, String> payload = new HashMap<String, String>();
    
        payload.put("{agc_enable}", agc_enable);
        payload.put("{agc_target}", String.valueOf(agc_target));
    
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        // The empty field between the two commas stays blank. With "1" and -20, the filled fields
        // read "1,,-20".
        String command = "s_agc S 0000 00 NC {agc_enable},,{agc_target}\r";
        byte[] msg = createMessage(command, payload);
        connectionHandler.sendCommand(msg);
    }
}
