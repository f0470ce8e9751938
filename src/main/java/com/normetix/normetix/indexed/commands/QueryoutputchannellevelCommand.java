/*
 * Queries the level of one numbered output channel. run(int) stores the channel number as decimal
 * text under the {output_channel} key. It then delegates to run(Map), which combines that payload
 * with the template through createMessage and sends the bytes.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieve the volume level of the selected channel for the audio output.
  */

public class QueryoutputchannellevelCommand extends Command {

    public QueryoutputchannellevelCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    public void run(int output_channel){
    
        HashMap<String, String> payload = new HashMap<String, String>();
    
        // The key keeps its braces so it is the same text as the placeholder in the template. For
        // example, channel 3 is stored as "3"; there is no range check.
        payload.put("{output_channel}", String.valueOf(output_channel));
    
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        String command = "GOCL O 0000 00 NC {output_channel}\r";
        byte[] msg = createMessage(command, payload);
        connectionHandler.sendCommand(msg);
    }
}
