/*
 * Sends s_log with two settings: whether logging is on and where the output goes. The typed run
 * resolves each argument into a token by its upper-cased name or by a numeric index. It logs any
 * unknown value and forwards it unchanged, then passes the map to run(Map), which fills the
 * template and sends it.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetlogsettingsCommand extends Command {
	private static final Map<String, String> ENABLED_TOKEN_MAP = new HashMap<>();
	private static final String[] ENABLED_LABELS = new String[] {"DISABLE","ENABLE"};
	private static final String[] ENABLED_TOKENS = new String[] {"0","1"};
	static {
		ENABLED_TOKEN_MAP.put("DISABLE", "0");
		ENABLED_TOKEN_MAP.put("ENABLE", "1");
	}
	private static final Map<String, String> OUTPUT_DESTINATION_TOKEN_MAP = new HashMap<>();
	private static final String[] OUTPUT_DESTINATION_LABELS = new String[] {"INTERNAL","SYSLOG"};
	/**
	 * The tokens are not the indexes: index 1 picks "2", so "1" and "syslog" both send "2", while
	 * "2" itself is out of range, is logged and is sent as given.
	 */
	private static final String[] OUTPUT_DESTINATION_TOKENS = new String[] {"0","2"};
	static {
		OUTPUT_DESTINATION_TOKEN_MAP.put("INTERNAL", "0");
		OUTPUT_DESTINATION_TOKEN_MAP.put("SYSLOG", "2");
	}

	
	public SetlogsettingsCommand(ConnectionHandler pConnectionHandler){
		super(pConnectionHandler);
	}
	
	public void run(String enabled, String outputDestination) {
		Map<String, String> payload = new HashMap< String,String >();
		
		// Null becomes "", which misses the map and makes parseInt throw, so a null ends up as a
		// null payload value after the warning.
		String enabledNormalized = (enabled != null) ? enabled.toUpperCase() : "";
		String enabledToken = ENABLED_TOKEN_MAP.get(enabledNormalized);
		if (enabledToken == null) {
			try {
				int enabledIndex = Integer.parseInt(enabledNormalized);
				// With two labels, only "0" and "1" pass this bound.
				if (enabledIndex >= 0 && enabledIndex < ENABLED_LABELS.length) {
					enabledToken = ENABLED_TOKENS[enabledIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		if (enabledToken == null) {
			log.warn("Failed to resolve enum token for enabled: {}", enabled);
			enabledToken = enabled;
		}
		payload.put("{enabled}",enabledToken);
		
		String outputDestinationNormalized = (outputDestination != null) ? outputDestination.toUpperCase() : "";
		String outputDestinationToken = OUTPUT_DESTINATION_TOKEN_MAP.get(outputDestinationNormalized);
		if (outputDestinationToken == null) {
			try {
				int outputDestinationIndex = Integer.parseInt(outputDestinationNormalized);
				if (outputDestinationIndex >= 0 && outputDestinationIndex < OUTPUT_DESTINATION_LABELS.length) {
					outputDestinationToken = OUTPUT_DESTINATION_TOKENS[outputDestinationIndex];
				}
			} catch (NumberFormatException ignored) {
			}
		}
		// The fallback forwards the original argument, not the upper-cased form.
		if (outputDestinationToken == null) {
			log.warn("Failed to resolve enum token for output_destination: {}", outputDestination);
			outputDestinationToken = outputDestination;
		}
		payload.put("{output_destination}",outputDestinationToken);
		run(payload);
	}
	
	public void run(Map<String, String> payload) {
		// The keys must match these two placeholders exactly, braces included.
		byte[] msg = createMessage("s_log S 0000 00 NC {enabled},{output_destination}\r", payload);
		connectionHandler.sendCommand(msg);
	}
}
