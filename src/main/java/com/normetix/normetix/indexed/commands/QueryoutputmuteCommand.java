/*
 * Queries the mute state of an output channel given by name or index. run(String) looks up the
 * upper-cased name, then tries the text as a position in the token table, and last falls back to
 * the raw argument with a warning. run(Map) places the chosen token into the template and sends
 * it.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves the output mute status of the given output channel.
  */

public class QueryoutputmuteCommand extends Command {

    public QueryoutputmuteCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    /**
     * Maps channel names to tokens. Lookups succeed only on the upper-cased input, so "analog_out"
     * resolves to "0".
     */
    private static final Map<String, String> OUTPUT_CHANNEL_TOKEN_MAP = new HashMap<>();
    /**
     * Only its length is read, to keep a parsed index within the token array.
     */
    private static final String[] OUTPUT_CHANNEL_LABELS = {"ANALOG_OUT", "AUTO_MIX"};
    private static final String[] OUTPUT_CHANNEL_TOKENS = {"0", "1"};

    static {
        OUTPUT_CHANNEL_TOKEN_MAP.put("ANALOG_OUT", "0");
        OUTPUT_CHANNEL_TOKEN_MAP.put("AUTO_MIX", "1");
    }

    public void run(String output_channel){
    
        HashMap<String, String> payload = new HashMap<String, String>();
    
        // Upper-casing makes name matching case-insensitive. A null argument becomes "", which
        // falls through to the warning path.
        String outputChannelNormalized = output_channel != null ? output_channel.toUpperCase() : "";
        String outputChannelToken = OUTPUT_CHANNEL_TOKEN_MAP.get(outputChannelNormalized);
        if (outputChannelToken == null) {
            try {
                int outputChannelIndex = Integer.parseInt(outputChannelNormalized);
                // Here "0" gives token "0". Text such as "2", "-1" or "mute" leaves the token
                // unresolved, and the last two reach this point only for "2" and "-1".
                if (outputChannelIndex >= 0 && outputChannelIndex < OUTPUT_CHANNEL_LABELS.length) {
                    outputChannelToken = OUTPUT_CHANNEL_TOKENS[outputChannelIndex];
                }
            } catch (NumberFormatException exception) {
                // Not a numeric index; the raw value is used below
            }
        }
        // The original argument, not the normalized copy, is stored when nothing resolves, so
        // "Aux" is sent as "Aux".
        if (outputChannelToken == null) {
            log.warn("Failed to resolve enum token for output_channel: {}", output_channel);
            outputChannelToken = output_channel;
        }
        payload.put("{output_channel}", outputChannelToken);
    
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        String command = "g_output_mute O 0000 00 NC {output_channel}\r";
        byte[] msg = createMessage(command, payload);
        connectionHandler.sendCommand(msg);
    }
}
