/*
 * Queries the current preset bank number with a fixed message. run() supplies an empty payload to
 * run(Map). run(Map) encodes the template through createMessage and passes the bytes to the
 * connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves the current preset bank number.
  */

public class QuerypresetbanknumberCommand extends Command {

    public QuerypresetbanknumberCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    public void run(){
    
        HashMap<String, String> payload = new HashMap<String, String>();
    
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        // The message carries no parameters, so the result is the same whatever map a caller
        // passes to run(Map).
        String command = "g_preset_number O 0000 00 NC\r";
        byte[] msg = createMessage(command, payload);
        connectionHandler.sendCommand(msg);
    }
}
