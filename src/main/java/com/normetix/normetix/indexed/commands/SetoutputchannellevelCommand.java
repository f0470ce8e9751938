/*
 * Sends the SOCL command for one output channel: run(int, int) turns both numbers into decimal
 * text under {output_channel} and {level}, and run(Map) fills the template and sends it through
 * the connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetoutputchannellevelCommand extends Command {
	public SetoutputchannellevelCommand(ConnectionHandler pConnectionHandler){
		super(pConnectionHandler);
	}
	
	public void run(int outputChannel, int level) {
		Map<String, String> payload = new HashMap< String,String >();
		payload.put("{output_channel}",String.valueOf(outputChannel));
		// Neither value is range-checked before sending.
		payload.put("{level}",String.valueOf(level));
		run(payload);
	}
	
	public void run(Map<String, String> payload) {
		byte[] msg = createMessage("SOCL S 0000 00 NC {output_channel},{level}\r", payload);
		connectionHandler.sendCommand(msg);
	}
}
