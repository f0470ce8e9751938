/*
 * Sends the SDID command with the caller's device id inserted verbatim at {device_id}; run(String)
 * only wraps the value in a payload map, and run(Map) builds and sends the bytes.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetdeviceidCommand extends Command {

	public SetdeviceidCommand(ConnectionHandler connectionHandler) {
		super(connectionHandler);
	}

	public void run(String deviceId) {
		Map<String, String> payload = new HashMap<>();
		payload.put("{device_id}", deviceId);
		run(payload);
	}

	public void run(Map<String, String> payload) {
		byte[] msg = createMessage("SDID S 0000 00 NC {device_id}\r", payload);
		connectionHandler.sendCommand(msg);
	}

}
