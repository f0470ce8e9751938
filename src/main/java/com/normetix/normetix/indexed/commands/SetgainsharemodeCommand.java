/*
 * Sends the gain-share mode command after mapping the mode argument to its wire token, using the
 * same label-then-index resolution as the other enumerated commands.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetgainsharemodeCommand extends Command {

	private static final Map<String, String> GAINSHARE_MODE_TOKEN_MAP = new HashMap<>();
	private static final String[] GAINSHARE_MODE_LABELS = { "STANDALONE", "LINK" };
	private static final String[] GAINSHARE_MODE_TOKENS = { "0", "1" };

	static {
		GAINSHARE_MODE_TOKEN_MAP.put("STANDALONE", "0");
		GAINSHARE_MODE_TOKEN_MAP.put("LINK", "1");
	}

	public SetgainsharemodeCommand(ConnectionHandler connectionHandler) {
		super(connectionHandler);
	}

	/**
	 * "link" upper-cases to "LINK" and maps to "1". "0" misses the map, parses as index 0 and
	 * yields "0". "5" is out of range, so a warning is logged and "5" is sent as given.
	 */
	public void run(String gainshareMode) {
		Map<String, String> payload = new HashMap<>();
		String gainshareModeNormalized = gainshareMode != null ? gainshareMode.toUpperCase() : "";
		String gainshareModeToken = GAINSHARE_MODE_TOKEN_MAP.get(gainshareModeNormalized);
		if (gainshareModeToken == null) {
			try {
				int gainshareModeIndex = Integer.parseInt(gainshareModeNormalized);
				if (gainshareModeIndex >= 0 && gainshareModeIndex < GAINSHARE_MODE_LABELS.length) {
					gainshareModeToken = GAINSHARE_MODE_TOKENS[gainshareModeIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (gainshareModeToken == null) {
			log.warn("Failed to resolve enum token for gainshare_mode: {}", gainshareMode);
			gainshareModeToken = gainshareMode;
		}
		payload.put("{gainshare_mode}", gainshareModeToken);
		run(payload);
	}

	/**
	 * Can be called directly with a prebuilt payload, which skips token resolution; the caller
	 * then supplies the already-resolved token under {gainshare_mode}.
	 */
	public void run(Map<String, String> payload) {
		byte[] msg = createMessage("s_gainshare_mode S 0000 00 NC {gainshare_mode}\r", payload);
		connectionHandler.sendCommand(msg);
	}

}
