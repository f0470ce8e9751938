/*
 * Sends the SFID command that sets the device id format, translating the format argument to a wire
 * token first.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetdeviceidformatCommand extends Command {

	private static final Map<String, String> FORMAT_TOKEN_MAP = new HashMap<>();
	/**
	 * Must stay parallel to FORMAT_TOKEN_MAP. The index fallback uses this array's length as its
	 * bound and reads FORMAT_TOKENS at the same position, so adding a format means updating all
	 * three.
	 */
	private static final String[] FORMAT_LABELS = { "HEXADECIMAL_NUMBER", "DECIMAL_NUMBER" };
	private static final String[] FORMAT_TOKENS = { "0", "1" };

	static {
		FORMAT_TOKEN_MAP.put("HEXADECIMAL_NUMBER", "0");
		FORMAT_TOKEN_MAP.put("DECIMAL_NUMBER", "1");
	}

	public SetdeviceidformatCommand(ConnectionHandler connectionHandler) {
		super(connectionHandler);
	}

	public void run(String format) {
		Map<String, String> payload = new HashMap<>();
		String formatNormalized = format != null ? format.toUpperCase() : "";
		String formatToken = FORMAT_TOKEN_MAP.get(formatNormalized);
		if (formatToken == null) {
			try {
				int formatIndex = Integer.parseInt(formatNormalized);
				if (formatIndex >= 0 && formatIndex < FORMAT_LABELS.length) {
					formatToken = FORMAT_TOKENS[formatIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		// This branch is reached for null, unknown labels and indexes outside 0..1. The raw
		// argument is still placed in the payload and sent unchanged.
		if (formatToken == null) {
			log.warn("Failed to resolve enum token for format: {}", format);
			formatToken = format;
		}
		payload.put("{format}", formatToken);
		run(payload);
	}

	public void run(Map<String, String> payload) {
		byte[] msg = createMessage("SFID S 0000 00 NC {format}\r", payload);
		connectionHandler.sendCommand(msg);
	}

}
