/*
 * Queries the level of an output channel that the caller names as text. run(String) turns the
 * argument into a wire token in three steps: a name lookup after upper-casing, then a numeric
 * index into the token table, then the raw text with a warning. run(Map) fills the template with
 * that token and sends it.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves the output level of the given output channel.
  */

public class QueryoutputlevelCommand extends Command {

    public QueryoutputlevelCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    /**
     * Holds upper-case channel names mapped to wire tokens; the static block fills it once.
     */
    private static final Map<String, String> OUTPUT_CHANNEL_TOKEN_MAP = new HashMap<>();
    /**
     * The labels and tokens share positions. The labels array is read only for its length, which
     * bounds a numeric index.
     */
    private static final String[] OUTPUT_CHANNEL_LABELS = {"ANALOG_OUT", "AUTO_MIX"};
    private static final String[] OUTPUT_CHANNEL_TOKENS = {"0", "1"};

    static {
        OUTPUT_CHANNEL_TOKEN_MAP.put("ANALOG_OUT", "0");
        OUTPUT_CHANNEL_TOKEN_MAP.put("AUTO_MIX", "1");
    }

    public void run(String output_channel){
    
        HashMap<String, String> payload = new HashMap<String, String>();
    
        // A null argument becomes the empty string. That string matches no name and fails parsing,
        // so it reaches the fallback and the payload gets null.
        String outputChannelNormalized = output_channel != null ? output_channel.toUpperCase() : "";
        String outputChannelToken = OUTPUT_CHANNEL_TOKEN_MAP.get(outputChannelNormalized);
        if (outputChannelToken == null) {
            try {
                int outputChannelIndex = Integer.parseInt(outputChannelNormalized);
                // For example, "1" parses to 1, which lies in 0..1, and gives token "1". "5" or
                // "-1" leaves the token null.
                if (outputChannelIndex >= 0 && outputChannelIndex < OUTPUT_CHANNEL_LABELS.length) {
                    outputChannelToken = OUTPUT_CHANNEL_TOKENS[outputChannelIndex];
                }
            } catch (NumberFormatException exception) {
                // Not a numeric index; the raw value is used below
            }
        }
        // An unresolved value is passed through as the caller wrote it, not upper-cased; for
        // example, "aux" is sent as "aux".
        if (outputChannelToken == null) {
            log.warn("Failed to resolve enum token for output_channel: {}", output_channel);
            outputChannelToken = output_channel;
        }
        payload.put("{output_channel}", outputChannelToken);
    
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        String command = "g_output_level O 0000 00 NC {output_channel}\r";
        byte[] msg = createMessage(command, payload);
        connectionHandler.sendCommand(msg);
    }
}
