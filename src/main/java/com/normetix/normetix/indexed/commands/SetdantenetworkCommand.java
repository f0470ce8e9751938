/*
 * Builds and sends the Dante network set command. run with seven strings resolves mode, latency
 * and primary IP mode to wire tokens, copies the four address-style strings unchanged, and hands
 * the payload to run(Map). Each enum uses the same two steps: a case-insensitive label match in
 * its map, then a numeric index into its label and token arrays. If both fail, a warning is logged
 * and the caller's raw value is used. The seven payload keys match the seven placeholders in the
 * template, and run(Map) passes the bytes from createMessage to the inherited connectionHandler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetdantenetworkCommand extends Command {

	/**
	 * Label-to-token pairs; MODE_LABELS and MODE_TOKENS must hold the same pairs in the same
	 * order, because the index fallback reads them by position.
	 */
	private static final Map<String, String> MODE_TOKEN_MAP = new HashMap<>();
	private static final String[] MODE_LABELS = { "SINGLE_CABLE", "SPLIT" };
	private static final String[] MODE_TOKENS = { "0", "2" };

	private static final Map<String, String> LATENCY_TOKEN_MAP = new HashMap<>();
	/**
	 * Tokens are offset from indexes: a latency of "0" resolves by index to "1" (250USEC), while
	 * "1msec" resolves by label to "3".
	 */
	private static final String[] LATENCY_LABELS = { "250USEC", "500USEC", "1MSEC", "2MSEC", "5MSEC" };
	private static final String[] LATENCY_TOKENS = { "1", "2", "3", "4", "5" };

	private static final Map<String, String> PRIMARY_IP_MODE_TOKEN_MAP = new HashMap<>();
	private static final String[] PRIMARY_IP_MODE_LABELS = { "AUTO", "STATIC" };
	private static final String[] PRIMARY_IP_MODE_TOKENS = { "0", "1" };

	static {
		MODE_TOKEN_MAP.put("SINGLE_CABLE", "0");
		MODE_TOKEN_MAP.put("SPLIT", "2");
		LATENCY_TOKEN_MAP.put("250USEC", "1");
		LATENCY_TOKEN_MAP.put("500USEC", "2");
		LATENCY_TOKEN_MAP.put("1MSEC", "3");
		LATENCY_TOKEN_MAP.put("2MSEC", "4");
		LATENCY_TOKEN_MAP.put("5MSEC", "5");
		PRIMARY_IP_MODE_TOKEN_MAP.put("AUTO", "0");
		PRIMARY_IP_MODE_TOKEN_MAP.put("STATIC", "1");
	}

	public SetdantenetworkCommand(ConnectionHandler connectionHandler) {
		super(connectionHandler);
	}

	public void run(String mode, String latency, String primaryIpMode, String primaryIpAddress,
			String primarySubnetMask, String primaryGatewayAddress, String remainingParameters) {
		Map<String, String> payload = new HashMap<>();
		String modeNormalized = mode != null ? mode.toUpperCase() : "";
		String modeToken = MODE_TOKEN_MAP.get(modeNormalized);
		if (modeToken == null) {
			try {
				// Index fallback: "1" gives MODE_TOKENS[1] = "2". "2" is neither a label nor a
				// valid index for an array of length 2, so the raw "2" is used. A null mode
				// becomes "", which makes parseInt throw, and it also falls through to the raw
				// value.
				int modeIndex = Integer.parseInt(modeNormalized);
				if (modeIndex >= 0 && modeIndex < MODE_LABELS.length) {
					modeToken = MODE_TOKENS[modeIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (modeToken == null) {
			log.warn("Failed to resolve enum token for mode: {}", mode);
			modeToken = mode;
		}
		payload.put("{mode}", modeToken);
		String latencyNormalized = latency != null ? latency.toUpperCase() : "";
		String latencyToken = LATENCY_TOKEN_MAP.get(latencyNormalized);
		if (latencyToken == null) {
			try {
				int latencyIndex = Integer.parseInt(latencyNormalized);
				if (latencyIndex >= 0 && latencyIndex < LATENCY_LABELS.length) {
					latencyToken = LATENCY_TOKENS[latencyIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (latencyToken == null) {
			log.warn("Failed to resolve enum token for latency: {}", latency);
			latencyToken = latency;
		}
		payload.put("{latency}", latencyToken);
		String primaryIpModeNormalized = primaryIpMode != null ? primaryIpMode.toUpperCase() : "";
		String primaryIpModeToken = PRIMARY_IP_MODE_TOKEN_MAP.get(primaryIpModeNormalized);
		if (primaryIpModeToken == null) {
			try {
				int primaryIpModeIndex = Integer.parseInt(primaryIpModeNormalized);
				if (primaryIpModeIndex >= 0 && primaryIpModeIndex < PRIMARY_IP_MODE_LABELS.length) {
					primaryIpModeToken = PRIMARY_IP_MODE_TOKENS[primaryIpModeIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (primaryIpModeToken == null) {
			log.warn("Failed to resolve enum token for primary_ip_mode: {}", primaryIpMode);
			primaryIpModeToken = primaryIpMode;
		}
		payload.put("{primary_ip_mode}", primaryIpModeToken);
		payload.put("{primary_ip_address}", primaryIpAddress);
		payload.put("{primary_subnet_mask}", primarySubnetMask);
		payload.put("{primary_gateway_address}", primaryGatewayAddress);
		payload.put("{remaining_parameters}", remainingParameters);
		run(payload);
	}

	public void run(Map<String, String> payload) {
		byte[] msg = createMessage("s_network_dante S 0000 00 NC {mode},{latency},{primary_ip_mode},{primary_ip_address},{primary_subnet_mask},{primary_gateway_address},{remaining_parameters}\r", payload);
		connectionHandler.sendCommand(msg);
	}

}
