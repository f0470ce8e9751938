/*
 * Sends the s_led command, which sets the dimmer and three indicator colors. The typed run
 * resolves each argument into a device token, first by its upper-cased name and otherwise as a
 * numeric index. It collects the tokens under braced placeholder keys and passes the map to
 * run(Map), which fills the template via createMessage and sends it through connectionHandler.
 * Each of the four values has its own name map, label array and token array, and the label arrays
 * serve only as index bounds. Values that cannot be resolved are logged and forwarded unchanged.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetledsettingsCommand extends Command {
	/**
	 * Two entries, so indexes 0 and 1 are the only accepted numbers.
	 */
	private static final Map<String, String> DIMMER_TOKEN_MAP = new HashMap<>();
	private static final String[] DIMMER_LABELS = new String[] {"OFF","ON"};
	private static final String[] DIMMER_TOKENS = new String[] {"0","1"};
	static {
		DIMMER_TOKEN_MAP.put("OFF", "0");
		DIMMER_TOKEN_MAP.put("ON", "1");
	}
	private static final Map<String, String> POWER_SAVE_COLOR_TOKEN_MAP = new HashMap<>();
	/**
	 * Eleven colors, so a valid index runs from 0 to 10; the token equals the index text, so "7"
	 * and "aqua" both give "7".
	 */
	private static final String[] POWER_SAVE_COLOR_LABELS = new String[] {"BLACK","RED","ORANGE","YELLOW","PINK","PURPLE","BLUE","AQUA","GREEN","CYAN","WHITE"};
	private static final String[] POWER_SAVE_COLOR_TOKENS = new String[] {"0","1","2","3","4","5","6","7","8","9","10"};
	static {
		POWER_SAVE_COLOR_TOKEN_MAP.put("BLACK", "0");
		POWER_SAVE_COLOR_TOKEN_MAP.put("RED", "1");
		POWER_SAVE_COLOR_TOKEN_MAP.put("ORANGE", "2");
		POWER_SAVE_COLOR_TOKEN_MAP.put("YELLOW", "3");
		POWER_SAVE_COLOR_TOKEN_MAP.put("PINK", "4");
		POWER_SAVE_COLOR_TOKEN_MAP.put("PURPLE", "5");
		POWER_SAVE_COLOR_TOKEN_MAP.put("BLUE", "6");
		POWER_SAVE_COLOR_TOKEN_MAP.put("AQUA", "7");
		POWER_SAVE_COLOR_TOKEN_MAP.put("GREEN", "8");
		POWER_SAVE_COLOR_TOKEN_MAP.put("CYAN", "9");
		POWER_SAVE_COLOR_TOKEN_MAP.put("WHITE", "10");
	}
	/**
	 * Holds the same eleven colors as the power save table but is a separate object, so editing
	 * one leaves the others unchanged.
	 */
	private static final Map<String, String> MUTE_COLOR_TOKEN_MAP = new HashMap<>();
	private static final String[] MUTE_COLOR_LABELS = new String[] {"BLACK","RED","ORANGE","YELLOW","PINK","PURPLE","BLUE","AQUA","GREEN","CYAN","WHITE"};
	private static final String[] MUTE_COLOR_TOKENS = new String[] {"0","1","2","3","4","5","6","7","8","9","10"};
	static {
		MUTE_COLOR_TOKEN_MAP.put("BLACK", "0");
		MUTE_COLOR_TOKEN_MAP.put("RED", "1");
		MUTE_COLOR_TOKEN_MAP.put("ORANGE", "2");
		MUTE_COLOR_TOKEN_MAP.put("YELLOW", "3");
		MUTE_COLOR_TOKEN_MAP.put("PINK", "4");
		MUTE_COLOR_TOKEN_MAP.put("PURPLE", "5");
		MUTE_COLOR_TOKEN_MAP.put("BLUE", "6");
		MUTE_COLOR_TOKEN_MAP.put("AQUA", "7");
		MUTE_COLOR_TOKEN_MAP.put("GREEN", "8");
		MUTE_COLOR_TOKEN_MAP.put("CYAN", "9");
		MUTE_COLOR_TOKEN_MAP.put("WHITE", "10");
	}
	/**
	 * A third copy of the color table, read only for unmute_color.
	 */
	private static final Map<String, String> UNMUTE_COLOR_TOKEN_MAP = new HashMap<>();
	private static final String[] UNMUTE_COLOR_LABELS = new String[] {"BLACK","RED","ORANGE","YELLOW","PINK","PURPLE","BLUE","AQUA","GREEN","CYAN","WHITE"};
	private static final String[] UNMUTE_COLOR_TOKENS = new String[] {"0","1","2","3","4","5","6","7","8","9","10"};
	static {
		UNMUTE_COLOR_TOKEN_MAP.put("BLACK", "0");
		UNMUTE_COLOR_TOKEN_MAP.put("RED", "1");
		UNMUTE_COLOR_TOKEN_MAP.put("ORANGE", "2");
		UNMUTE_COLOR_TOKEN_MAP.put("YELLOW", "3");
		UNMUTE_COLOR_TOKEN_MAP.put("PINK", "4");
		UNMUTE_COLOR_TOKEN_MAP.put("PURPLE", "5");
		UNMUTE_COLOR_TOKEN_MAP.put("BLUE", "6");
		UNMUTE_COLOR_TOKEN_MAP.put("AQUA", "7");
		UNMUTE_COLOR_TOKEN_MAP.put("GREEN", "8");
		UNMUTE_COLOR_TOKEN_MAP.put("CYAN", "9");
		UNMUTE_COLOR_TOKEN_MAP.put("WHITE", "10");
	}

	
	public SetledsettingsCommand(ConnectionHandler pConnectionHandler){
		super(pConnectionHandler);
	}
	
	/**
	 * The arguments are resolved independently: one failed lookup logs a warning but does not stop
	 * the others or the send.
	 */
	public void run(String dimmer, String powerSaveColor, String muteColor, String unmuteColor) {
		Map<String, String> payload = new HashMap< String,String >();
		
		// Null turns into "", which fails both the map and parseInt, so a null dimmer is stored as
		// null after the warning.
		String dimmerNormalized = (dimmer != null) ? dimmer.toUpperCase() : "";
		String dimmerToken = DIMMER_TOKEN_MAP.get(dimmerNormalized);
		// Not a known name, so it is tried as an index: "1" gives "1", while non-numeric text
		// throws and the exception is swallowed.
		if (dimmerToken == null) {
			try {
				int dimmerIndex = Integer.parseInt(dimmerNormalized);
				if (dimmerIndex >= 0 && dimmerIndex < DIMMER_LABELS.length) {
					dimmerToken = DIMMER_TOKENS[dimmerIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		// The fallback keeps the caller's original string, not the upper-cased copy.
		if (dimmerToken == null) {
			log.warn("Failed to resolve enum token for dimmer: {}", dimmer);
			dimmerToken = dimmer;
		}
		payload.put("{dimmer}",dimmerToken);
		
		// Example: "Red" upper-cases to "RED" and maps to "1", while "11" parses but exceeds the
		// 11-entry bound and is sent raw.
		String powerSaveColorNormalized = (powerSaveColor != null) ? powerSaveColor.toUpperCase() : "";
		String powerSaveColorToken = POWER_SAVE_COLOR_TOKEN_MAP.get(powerSaveColorNormalized);
		if (powerSaveColorToken == null) {
			try {
				int powerSaveColorIndex = Integer.parseInt(powerSaveColorNormalized);
				if (powerSaveColorIndex >= 0 && powerSaveColorIndex < POWER_SAVE_COLOR_LABELS.length) {
					powerSaveColorToken = POWER_SAVE_COLOR_TOKENS[powerSaveColorIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (powerSaveColorToken == null) {
			log.warn("Failed to resolve enum token for power_save_color: {}", powerSaveColor);
			powerSaveColorToken = powerSaveColor;
		}
		payload.put("{power_save_color}",powerSaveColorToken);
		
		// Same resolution as above, against the mute color tables.
		String muteColorNormalized = (muteColor != null) ? muteColor.toUpperCase() : "";
		String muteColorToken = MUTE_COLOR_TOKEN_MAP.get(muteColorNormalized);
		if (muteColorToken == null) {
			try {
				int muteColorIndex = Integer.parseInt(muteColorNormalized);
				if (muteColorIndex >= 0 && muteColorIndex < MUTE_COLOR_LABELS.length) {
					muteColorToken = MUTE_COLOR_TOKENS[muteColorIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (muteColorToken == null) {
			log.warn("Failed to resolve enum token for mute_color: {}", muteColor);
			muteColorToken = muteColor;
		}
		payload.put("{mute_color}",muteColorToken);
		
		// Same again for the unmute color, where "white" gives "10".
		String unmuteColorNormalized = (unmuteColor != null) ? unmuteColor.toUpperCase() : "";
		String unmuteColorToken = UNMUTE_COLOR_TOKEN_MAP.get(unmuteColorNormalized);
		if (unmuteColorToken == null) {
			try {
				int unmuteColorIndex = Integer.parseInt(unmuteColorNormalized);
				if (unmuteColorIndex >= 0 && unmuteColorIndex < UNMUTE_COLOR_LABELS.length) {
					unmuteColorToken = UNMUTE_COLOR_TOKENS[unmuteColorIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (unmuteColorToken == null) {
			log.warn("Failed to resolve enum token for unmute_color: {}", unmuteColor);
			unmuteColorToken = unmuteColor;
		}
		payload.put("{unmute_color}",unmuteColorToken);
		run(payload);
	}
	
	public void run(Map<String, String> payload) {
		// The field after dimmer is left empty by the double comma, and the keys must match these
		// placeholders exactly.
		byte[] msg = createMessage("s_led S 0000 00 NC {dimmer},,{power_save_color},{mute_color},{unmute_color}\r", payload);
		connectionHandler.sendCommand(msg);
	}
}
