/*
 * Sends the Dante tx5 signal command, resolving the tx5 argument to a wire token before run(Map)
 * fills the template and passes the bytes to connectionHandler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class Setdantetx5signalCommand extends Command {

	private static final Map<String, String> TX5_TOKEN_MAP = new HashMap<>();
	private static final String[] TX5_LABELS = { "PRIORITY4", "VOICE_LIFT_PROCESSING_LEVEL_1_OUTPUT" };
	private static final String[] TX5_TOKENS = { "0", "1" };

	static {
		TX5_TOKEN_MAP.put("PRIORITY4", "0");
		TX5_TOKEN_MAP.put("VOICE_LIFT_PROCESSING_LEVEL_1_OUTPUT", "1");
	}

	public Setdantetx5signalCommand(ConnectionHandler connectionHandler) {
		super(connectionHandler);
	}

	public void run(String tx5) {
		Map<String, String> payload = new HashMap<>();
		// Upper-casing makes the label lookup case-insensitive, so "priority4" gives "0". A digit
		// string such as "1" is then tried as an index. Anything else, including null, is logged
		// and used unchanged.
		String tx5Normalized = tx5 != null ? tx5.toUpperCase() : "";
		String tx5Token = TX5_TOKEN_MAP.get(tx5Normalized);
		if (tx5Token == null) {
			try {
				int tx5Index = Integer.parseInt(tx5Normalized);
				if (tx5Index >= 0 && tx5Index < TX5_LABELS.length) {
					tx5Token = TX5_TOKENS[tx5Index];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (tx5Token == null) {
			log.warn("Failed to resolve enum token for tx5: {}", tx5);
			tx5Token = tx5;
		}
		payload.put("{tx5}", tx5Token);
		run(payload);
	}

	public void run(Map<String, String> payload) {
		byte[] msg = createMessage("s_dante_tx5 S 0000 00 NC {tx5}\r", payload);
		connectionHandler.sendCommand(msg);
	}

}
