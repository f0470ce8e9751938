/*
 * Asks the device for its preset bank names. run() creates an empty payload and delegates to
 * run(Map), which turns the template into bytes with createMessage and sends them over the shared
 * connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieve the preset bank names.
  */

public class QuerypresetbanknameCommand extends Command {

    public QuerypresetbanknameCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    public void run(){
    
        HashMap<String, String> payload = new HashMap<String, String>();
    
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        // No braced placeholders appear, so any payload supplied through run(Map) has nothing to
        // replace.
        String command = "g_name_bank O 0000 00 NC\r";
        byte[] msg = createMessage(command, payload);
        connectionHandler.sendCommand(msg);
    }
}
