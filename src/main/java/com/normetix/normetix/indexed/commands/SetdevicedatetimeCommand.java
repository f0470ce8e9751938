/*
 * Sends the device date command with the timestamp string placed into the template unchanged; no
 * format check is done here, so the caller must supply text in the form the command takes.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetdevicedatetimeCommand extends Command {

	public SetdevicedatetimeCommand(ConnectionHandler connectionHandler) {
		super(connectionHandler);
	}

	public void run(String timestamp) {
		Map<String, String> payload = new HashMap<>();
		payload.put("{timestamp}", timestamp);
		run(payload);
	}

	public void run(Map<String, String> payload) {
		byte[] msg = createMessage("s_date S 0000 00 NC {timestamp}\r", payload);
		connectionHandler.sendCommand(msg);
	}

}
