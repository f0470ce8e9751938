/*
 * Sends the full input channel settings command for one channel. run with eight arguments converts
 * the channel number and resolves input source and colour through label-then-index lookups. It
 * copies the other five strings unchanged and then calls run(Map). Enum values that cannot be
 * resolved are logged and sent in their raw form.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetinputchannelsettingsCommand extends Command {

	private static final Map<String, String> INPUT_SOURCE_TOKEN_MAP = new HashMap<>();
	private static final String[] INPUT_SOURCE_LABELS = { "MIC", "LINE" };
	private static final String[] INPUT_SOURCE_TOKENS = { "0", "1" };

	private static final Map<String, String> INPUT_CHANNEL_COLOR_TOKEN_MAP = new HashMap<>();
	/**
	 * The order must match INPUT_CHANNEL_COLOR_TOKENS and the map, because the index fallback
	 * reads both arrays by position. Here tokens equal indexes, so "3" and "red" both give "3".
	 */
	private static final String[] INPUT_CHANNEL_COLOR_LABELS = { "GREEN", "YELLOW", "BROWN", "RED", "PINK", "BLUE",
			"GRAY", "DARKGRAY" };
	private static final String[] INPUT_CHANNEL_COLOR_TOKENS = { "0", "1", "2", "3", "4", "5", "6", "7" };

	static {
		INPUT_SOURCE_TOKEN_MAP.put("MIC", "0");
		INPUT_SOURCE_TOKEN_MAP.put("LINE", "1");
		INPUT_CHANNEL_COLOR_TOKEN_MAP.put("GREEN", "0");
		INPUT_CHANNEL_COLOR_TOKEN_MAP.put("YELLOW", "1");
		INPUT_CHANNEL_COLOR_TOKEN_MAP.put("BROWN", "2");
		INPUT_CHANNEL_COLOR_TOKEN_MAP.put("RED", "3");
		INPUT_CHANNEL_COLOR_TOKEN_MAP.put("PINK", "4");
		INPUT_CHANNEL_COLOR_TOKEN_MAP.put("BLUE", "5");
		INPUT_CHANNEL_COLOR_TOKEN_MAP.put("GRAY", "6");
		INPUT_CHANNEL_COLOR_TOKEN_MAP.put("DARKGRAY", "7");
	}

	public SetinputchannelsettingsCommand(ConnectionHandler connectionHandler) {
		super(connectionHandler);
	}

	public void run(int inputChannel, String inputSource, String phantomPower, String lowCut, String aecChannelEnable,
			String smartMixEnable, String inputChannelName, String inputChannelColor) {
		Map<String, String> payload = new HashMap<>();
		payload.put("{input_channel}", String.valueOf(inputChannel));
		String inputSourceNormalized = inputSource != null ? inputSource.toUpperCase() : "";
		String inputSourceToken = INPUT_SOURCE_TOKEN_MAP.get(inputSourceNormalized);
		if (inputSourceToken == null) {
			try {
				// "line" maps to "1" by label, and "1" maps to "1" by index. "2" is out of range
				// and, like null, is logged and sent as given.
				int inputSourceIndex = Integer.parseInt(inputSourceNormalized);
				if (inputSourceIndex >= 0 && inputSourceIndex < INPUT_SOURCE_LABELS.length) {
					inputSourceToken = INPUT_SOURCE_TOKENS[inputSourceIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (inputSourceToken == null) {
			log.warn("Failed to resolve enum token for input_source: {}", inputSource);
			inputSourceToken = inputSource;
		}
		payload.put("{input_source}", inputSourceToken);
		payload.put("{phantom_power}", phantomPower);
		payload.put("{low_cut}", lowCut);
		payload.put("{aec_channel_enable}", aecChannelEnable);
		payload.put("{smart_mix_enable}", smartMixEnable);
		// The name sits inside double quotes in the template, so it is sent quoted; this method
		// does not escape quotes or commas inside the name.
		payload.put("{input_channel_name}", inputChannelName);
		String inputChannelColorNormalized = inputChannelColor != null ? inputChannelColor.toUpperCase() : "";
		String inputChannelColorToken = INPUT_CHANNEL_COLOR_TOKEN_MAP.get(inputChannelColorNormalized);
		if (inputChannelColorToken == null) {
			try {
				int inputChannelColorIndex = Integer.parseInt(inputChannelColorNormalized);
				if (inputChannelColorIndex >= 0 && inputChannelColorIndex < INPUT_CHANNEL_COLOR_LABELS.length) {
					inputChannelColorToken = INPUT_CHANNEL_COLOR_TOKENS[inputChannelColorIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (inputChannelColorToken == null) {
			log.warn("Failed to resolve enum token for input_channel_color: {}", inputChannelColor);
			inputChannelColorToken = inputChannelColor;
		}
		payload.put("{input_channel_color}", inputChannelColorToken);
		run(payload);
	}

	public void run(Map<String, String> payload) {
		// The fields between placeholders are left empty, and the trailing 50 and 60 are fixed in
		// the template, so every call sends those same values whatever the arguments.
		byte[] msg = createMessage("s_input_channel_settings S 0000 00 NC {input_channel},{input_source},{phantom_power},,{low_cut},{aec_channel_enable},{smart_mix_enable},,,,,,,,,,,,\"{input_channel_name}\",,,,,,,,,{input_channel_color},50,60,\r", payload);
		connectionHandler.sendCommand(msg);
	}

}
