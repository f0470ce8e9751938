/*
 * Sends the SICL command that sets one input channel's level. Both ints are turned into decimal
 * strings and inserted into the template with no range check on the channel or the level.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetinputchannellevelCommand extends Command {

	public SetinputchannellevelCommand(ConnectionHandler connectionHandler) {
		super(connectionHandler);
	}

	public void run(int inputChannel, int level) {
		Map<String, String> payload = new HashMap<>();
		payload.put("{input_channel}", String.valueOf(inputChannel));
		payload.put("{level}", String.valueOf(level));
		run(payload);
	}

	public void run(Map<String, String> payload) {
		byte[] msg = createMessage("SICL S 0000 00 NC {input_channel},{level}\r", payload);
		connectionHandler.sendCommand(msg);
	}

}
