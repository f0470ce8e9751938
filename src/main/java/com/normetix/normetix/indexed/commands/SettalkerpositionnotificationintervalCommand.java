/*
 * Sends the notification interval as a bare decimal number in the s_camera_control_interval
 * command. run(int) only converts the interval to a string, so zero or negative values are sent
 * unchanged.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SettalkerpositionnotificationintervalCommand extends Command {
    
    public SettalkerpositionnotificationintervalCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }
    
    public void run(int interval) {
        Map<String, String> payload = new HashMap<>();
        payload.put("{interval}", String.valueOf(interval));
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        // The interval is the only field, and the message ends with a carriage return.
        byte[] msg = createMessage("s_camera_control_interval S 0000 00 NC {interval}\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
