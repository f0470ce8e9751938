/*
 * Sends an output level message. The channel argument is resolved to a token by upper-cased name
 * lookup, then by position in OUTPUT_CHANNEL_TOKENS, or else sent raw with a warning, and the
 * level is written as a decimal string. run(Map) fills the template from the payload and sends the
 * bytes through the connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetoutputlevelCommand extends Command {
    
    private static final Map<String, String> OUTPUT_CHANNEL_TOKEN_MAP = new HashMap<>();
    private static final String[] OUTPUT_CHANNEL_LABELS = {
        "ANALOG_OUT",
        "AUTO_MIX"
    };
    private static final String[] OUTPUT_CHANNEL_TOKENS = {
        "0",
        "1"
    };
    static {
        OUTPUT_CHANNEL_TOKEN_MAP.put("ANALOG_OUT", "0");
        OUTPUT_CHANNEL_TOKEN_MAP.put("AUTO_MIX", "1");
    }
    
    public SetoutputlevelCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }
    
    public void run(String outputChannel, int level) {
        Map<String, String> payload = new HashMap<>();
        String outputChannelNormalized = outputChannel != null ? outputChannel.toUpperCase() : "";
        String outputChannelToken = OUTPUT_CHANNEL_TOKEN_MAP.get(outputChannelNormalized);
        if (outputChannelToken == null) {
            // Try to match by index if input is numeric
            try {
                // "ANALOG_OUT", "analog_out" and "0" all resolve to "0". "2" or "-1" parse but
                // fall outside the array, so they stay unresolved.
                int outputChannelIndex = Integer.parseInt(outputChannelNormalized);
                if (outputChannelIndex >= 0 && outputChannelIndex < OUTPUT_CHANNEL_LABELS.length) {
                    outputChannelToken = OUTPUT_CHANNEL_TOKENS[outputChannelIndex];
                }
            } catch (NumberFormatException ignored) {}
        }
        if (outputChannelToken == null) {
            log.warn("Failed to resolve enum token for output_channel: {}", outputChannel);
            outputChannelToken = outputChannel;
        }
        payload.put("{output_channel}", outputChannelToken);
        
        // The level is not range-checked, and negative values are sent with their minus sign.
        payload.put("{level}", String.valueOf(level));
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        // Only the channel and level are filled; the six fields after them are sent empty.
        byte[] msg = createMessage("s_output_level S 0000 00 NC {output_channel},{level},,,,,,\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
