/*
 * Sends s_level_meter_interval with one integer: run(int) turns it into the {interval} payload
 * entry, and run(Map) fills the template and sends the bytes.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetlevelmeternotificationintervalCommand extends Command {
	public SetlevelmeternotificationintervalCommand(ConnectionHandler pConnectionHandler){
		super(pConnectionHandler);
	}
	
	public void run(int interval) {
		Map<String, String> payload = new HashMap< String,String >();
		// There is no range check, so any int, negative included, is sent as its decimal text.
		payload.put("{interval}",String.valueOf(interval));
		run(payload);
	}
	
	public void run(Map<String, String> payload) {
		byte[] msg = createMessage("s_level_meter_interval S 0000 00 NC {interval}\r", payload);
		connectionHandler.sendCommand(msg);
	}
}
