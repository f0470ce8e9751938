/*
 * Asks for the talker position notification interval. The command text sent is the camera control
 * interval query. run() delegates with an empty payload to run(Map), which builds and sends the
 * message.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves the amount of time set for the talker position notification interval.
  */

public class QuerytalkerpositionnotificationintervalCommand extends Command {

    public QuerytalkerpositionnotificationintervalCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    public void run(){
    
        HashMap<String, String> payload = new HashMap<String, String>();
    
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        // The template contains no placeholders for a payload to fill.
        String command = "g_camera_control_interval O 0000 00 NC\r";
        byte[] msg = createMessage(command, payload);
        connectionHandler.sendCommand(msg);
    }
}
