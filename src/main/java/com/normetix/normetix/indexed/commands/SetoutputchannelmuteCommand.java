/*
 * Sends the SOCM command for one output channel: the channel becomes decimal text, mute goes into
 * the payload unchanged, and run(Map) fills the template and sends the bytes.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetoutputchannelmuteCommand extends Command {
	public SetoutputchannelmuteCommand(ConnectionHandler pConnectionHandler){
		super(pConnectionHandler);
	}
	
	public void run(int outputChannel, String mute) {
		Map<String, String> payload = new HashMap< String,String >();
		payload.put("{output_channel}",String.valueOf(outputChannel));
		// There is no name lookup here, so mute must already be in its final token form.
		payload.put("{mute}",mute);
		run(payload);
	}
	
	public void run(Map<String, String> payload) {
		byte[] msg = createMessage("SOCM S 0000 00 NC {output_channel},{mute}\r", payload);
		connectionHandler.sendCommand(msg);
	}
}
