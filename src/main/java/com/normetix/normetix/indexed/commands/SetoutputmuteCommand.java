/*
 * Sends an output mute message for one channel. run(String, String) resolves the channel and mute
 * arguments the same way: it upper-cases each one and looks it up in its token map, otherwise
 * parses it as a position in the token array, and otherwise logs a warning and sends the argument
 * as given. The two tokens go into a placeholder map that run(Map) substitutes into the template
 * before the bytes go to the connection handler. Callers that already hold tokens can call
 * run(Map) directly.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetoutputmuteCommand extends Command {
    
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
    /**
     * Mute lookup. Positions and tokens coincide here, so "1" and "WITH_MUTING" both send "1".
     */
    private static final Map<String, String> MUTE_TOKEN_MAP = new HashMap<>();
    private static final String[] MUTE_LABELS = {
        "WITHOUT_MUTING",
        "WITH_MUTING"
    };
    private static final String[] MUTE_TOKENS = {
        "0",
        "1"
    };
    static {
        MUTE_TOKEN_MAP.put("WITHOUT_MUTING", "0");
        MUTE_TOKEN_MAP.put("WITH_MUTING", "1");
    }
    
    public SetoutputmuteCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }
    
    public void run(String outputChannel, String mute) {
        Map<String, String> payload = new HashMap<>();
        String outputChannelNormalized = outputChannel != null ? outputChannel.toUpperCase() : "";
        String outputChannelToken = OUTPUT_CHANNEL_TOKEN_MAP.get(outputChannelNormalized);
        if (outputChannelToken == null) {
            // Try to match by index if input is numeric
            try {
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
        
        // Lower-case labels such as "with_muting" match after upper-casing. Values such as "true"
        // fail both the lookup and the parse, so they are sent raw.
        String muteNormalized = mute != null ? mute.toUpperCase() : "";
        String muteToken = MUTE_TOKEN_MAP.get(muteNormalized);
        if (muteToken == null) {
            // Try to match by index if input is numeric
            try {
                int muteIndex = Integer.parseInt(muteNormalized);
                if (muteIndex >= 0 && muteIndex < MUTE_LABELS.length) {
                    muteToken = MUTE_TOKENS[muteIndex];
                }
            } catch (NumberFormatException ignored) {}
        }
        if (muteToken == null) {
            log.warn("Failed to resolve enum token for mute: {}", mute);
            // An unresolved mute value keeps its original case, because the raw argument is used
            // rather than the normalized one.
            muteToken = mute;
        }
        payload.put("{mute}", muteToken);
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        // Unlike the settings and level templates, no empty trailing fields follow the mute token.
        byte[] msg = createMessage("s_output_mute S 0000 00 NC {output_channel},{mute}\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
