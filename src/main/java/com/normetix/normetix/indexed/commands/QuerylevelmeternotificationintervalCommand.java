/*
 * Asks the device for its level meter notification interval by sending a fixed query. The
 * no-argument run builds an empty payload and hands it to run(Map). That method passes the
 * template and payload to createMessage and sends the resulting bytes through the shared
 * connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieve the amount of time that is set for the input signal level meter notification message interval.
  */

public class QuerylevelmeternotificationintervalCommand extends Command {

    public QuerylevelmeternotificationintervalCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    public void run(){
    
        HashMap<String, String> payload = new HashMap<String, String>();
    
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        // The template has no braced placeholders, so entries in the payload have nothing to fill
        // here.
        String command = "g_level_meter_interval O 0000 00 NC\r";
        byte[] msg = createMessage(command, payload);
        connectionHandler.sendCommand(msg);
    }
}
