/*
 * Sends the MUTE command with the mute string inserted verbatim into the template; unlike the
 * enumerated commands, no label or index translation is applied, so the caller passes the final
 * token.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetdevicemuteCommand extends Command {

	public SetdevicemuteCommand(ConnectionHandler connectionHandler) {
		super(connectionHandler);
	}

	public void run(String mute) {
		Map<String, String> payload = new HashMap<>();
		payload.put("{mute}", mute);
		run(payload);
	}

	public void run(Map<String, String> payload) {
		byte[] msg = createMessage("MUTE S 0000 00 NC {mute}\r", payload);
		connectionHandler.sendCommand(msg);
	}

}
