/*
 * Queries the voice lift processing level. run() passes an empty payload to run(Map). run(Map)
 * formats the fixed template through createMessage and sends the resulting bytes via the
 * connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves the current voice lift processing level.
  */

public class QueryvoiceliftprocessinglevelCommand extends Command {

    public QueryvoiceliftprocessinglevelCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    public void run(){
    
        HashMap<String, String> payload = new HashMap<String, String>();
    
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        // Without braced placeholders, this template does not depend on the payload contents.
        String command = "g_voicelift O 0000 00 NC\r";
        byte[] msg = createMessage(command, payload);
        connectionHandler.sendCommand(msg);
    }
}
