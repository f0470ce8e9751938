/*
 * Sends s_input_gain_level for one input channel. The typed run turns gain and level into decimal
 * text and passes inputMute through unchanged, then run(Map) fills the template and sends it
 * through the connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetinputgainlevelCommand extends Command {
	public SetinputgainlevelCommand(ConnectionHandler pConnectionHandler){
		super(pConnectionHandler);
	}
	
	public void run(int inputChannel, int micGain, int inputLevel, String inputMute) {
		Map<String, String> payload = new HashMap< String,String >();
		payload.put("{input_channel}",String.valueOf(inputChannel));
		payload.put("{mic_gain}",String.valueOf(micGain));
		payload.put("{input_level}",String.valueOf(inputLevel));
		payload.put("{input_mute}",inputMute);
		run(payload);
	}
	
	public void run(Map<String, String> payload) {
		// Only four fields are filled; the runs of commas leave the others empty.
		byte[] msg = createMessage("s_input_gain_level S 0000 00 NC {input_channel},{mic_gain},,{input_level},,,{input_mute},,,\r", payload);
		connectionHandler.sendCommand(msg);
	}
}
