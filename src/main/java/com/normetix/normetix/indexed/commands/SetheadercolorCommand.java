/*
 * Sends the header colour command, resolving the colour argument to its token before building and
 * sending the message.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetheadercolorCommand extends Command {

	private static final Map<String, String> HEADER_COLOR_TOKEN_MAP = new HashMap<>();
	private static final String[] HEADER_COLOR_LABELS = { "GREEN", "YELLOW", "RED", "PINK", "BLUE", "CYAN" };
	/**
	 * Tokens are not consecutive, because the list skips 2, 6 and 7. Past YELLOW, an index and its
	 * token therefore differ.
	 */
	private static final String[] HEADER_COLOR_TOKENS = { "0", "1", "3", "4", "5", "8" };

	static {
		HEADER_COLOR_TOKEN_MAP.put("GREEN", "0");
		HEADER_COLOR_TOKEN_MAP.put("YELLOW", "1");
		HEADER_COLOR_TOKEN_MAP.put("RED", "3");
		HEADER_COLOR_TOKEN_MAP.put("PINK", "4");
		HEADER_COLOR_TOKEN_MAP.put("BLUE", "5");
		HEADER_COLOR_TOKEN_MAP.put("CYAN", "8");
	}

	public SetheadercolorCommand(ConnectionHandler connectionHandler) {
		super(connectionHandler);
	}

	public void run(String headerColor) {
		Map<String, String> payload = new HashMap<>();
		String headerColorNormalized = headerColor != null ? headerColor.toUpperCase() : "";
		String headerColorToken = HEADER_COLOR_TOKEN_MAP.get(headerColorNormalized);
		if (headerColorToken == null) {
			try {
				// Index fallback: "2" reads HEADER_COLOR_TOKENS[2] = "3" (RED), the same token the
				// label "red" gives. "8" is out of range for six labels, so it passes through raw,
				// and that raw value happens to equal CYAN's token.
				int headerColorIndex = Integer.parseInt(headerColorNormalized);
				if (headerColorIndex >= 0 && headerColorIndex < HEADER_COLOR_LABELS.length) {
					headerColorToken = HEADER_COLOR_TOKENS[headerColorIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (headerColorToken == null) {
			log.warn("Failed to resolve enum token for header_color: {}", headerColor);
			headerColorToken = headerColor;
		}
		payload.put("{header_color}", headerColorToken);
		run(payload);
	}

	public void run(Map<String, String> payload) {
		byte[] msg = createMessage("s_header_color S 0000 00 NC {header_color}\r", payload);
		connectionHandler.sendCommand(msg);
	}

}
