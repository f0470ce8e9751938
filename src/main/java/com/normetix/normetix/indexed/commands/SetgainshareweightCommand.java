/*
 * Sends the smart-mix command carrying only the channel and gain-share weight. Both ints are
 * converted with String.valueOf, and every other comma-separated field in the template is always
 * sent empty.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetgainshareweightCommand extends Command {

	public SetgainshareweightCommand(ConnectionHandler connectionHandler) {
		super(connectionHandler);
	}

	/**
	 * Neither int is range-checked.
	 */
	public void run(int inputChannel, int gainShareWeight) {
		Map<String, String> payload = new HashMap<>();
		payload.put("{input_channel}", String.valueOf(inputChannel));
		payload.put("{gain_share_weight}", String.valueOf(gainShareWeight));
		run(payload);
	}

	public void run(Map<String, String> payload) {
		byte[] msg = createMessage("s_smart_mix S 0000 00 NC {input_channel},,{gain_share_weight},,,,,\r", payload);
		connectionHandler.sendCommand(msg);
	}

}
