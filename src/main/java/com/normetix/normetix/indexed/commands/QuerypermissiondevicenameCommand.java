/*
 * Sends a fixed query for the names of permitted devices. run() passes an empty payload to
 * run(Map), which builds the message with createMessage and sends it through the connection
 * handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves the names of the permitted devices.
  */

public class QuerypermissiondevicenameCommand extends Command {

    public QuerypermissiondevicenameCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    public void run(){
    
        HashMap<String, String> payload = new HashMap<String, String>();
    
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        // The template keeps a space before the carriage return, unlike the other parameterless
        // queries in this package. No placeholders are present for the payload to fill.
        String command = "g_permission O 0000 00 NC \r";
        byte[] msg = createMessage(command, payload);
        connectionHandler.sendCommand(msg);
    }
}
