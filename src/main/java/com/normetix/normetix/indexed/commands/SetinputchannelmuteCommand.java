/*
 * Sends the SICM command for one input channel. The channel int is converted with String.valueOf,
 * and the mute string is passed through verbatim with no token translation.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetinputchannelmuteCommand extends Command {

	public SetinputchannelmuteCommand(ConnectionHandler connectionHandler) {
		super(connectionHandler);
	}

	public void run(int inputChannel, String mute) {
		Map<String, String> payload = new HashMap<>();
		payload.put("{input_channel}", String.valueOf(inputChannel));
		payload.put("{mute}", mute);
		run(payload);
	}

	public void run(Map<String, String> payload) {
		byte[] msg = createMessage("SICM S 0000 00 NC {input_channel},{mute}\r", payload);
		connectionHandler.sendCommand(msg);
	}

}
