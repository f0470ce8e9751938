/*
 * Queries the mute state of one numbered output channel. run(int) turns the channel into text
 * under the {output_channel} key. run(Map) builds the message from the template and that payload
 * with createMessage, then sends it over the connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieve the mute/unmute status for each channel on the audio output.
  */

public class QueryoutputchannelmuteCommand extends Command {

    public QueryoutputchannelmuteCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    public void run(int output_channel){
    
        HashMap<String, String> payload = new HashMap<String, String>();
    
        // The braced key is the placeholder's exact text. Any int is accepted, so 0, negative or
        // large values are sent as their decimal text, such as "-1".
        payload.put("{output_channel}", String.valueOf(output_channel));
    
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        String command = "GOCM O 0000 00 NC {output_channel}\r";
        byte[] msg = createMessage(command, payload);
        connectionHandler.sendCommand(msg);
    }
}
