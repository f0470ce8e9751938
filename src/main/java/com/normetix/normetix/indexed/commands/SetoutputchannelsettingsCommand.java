/*
 * Builds and sends an output channel settings message. run(String, String, String) turns an output
 * channel label and a unity label into tokens, stores them with the name in a placeholder map, and
 * hands that map to run(Map). run(Map) fills a fixed template through createMessage and passes the
 * bytes to the connection handler. Each label is resolved in three steps: a case-insensitive
 * lookup in its token map, then its position in the token array, and otherwise it is sent as given
 * after a warning.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetoutputchannelsettingsCommand extends Command {
    
    /**
     * Label-to-token lookup for the output channel. Its keys are upper case, so input is
     * upper-cased before the lookup.
     */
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
    private static final Map<String, String> UNITY_TOKEN_MAP = new HashMap<>();
    private static final String[] UNITY_LABELS = {
        "4DBU",
        "10DBV",
        "33DBV"
    };
    /**
     * Tokens by position, where index 1 yields "2", not "1". The numeric fallback sends the token
     * at that position: input "1" sends "2", while input "3" is out of range, stays unresolved and
     * is then sent raw as "3".
     */
    private static final String[] UNITY_TOKENS = {
        "0",
        "2",
        "3"
    };
    static {
        UNITY_TOKEN_MAP.put("4DBU", "0");
        UNITY_TOKEN_MAP.put("10DBV", "2");
        UNITY_TOKEN_MAP.put("33DBV", "3");
    }
    
    public SetoutputchannelsettingsCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }
    
    public void run(String outputChannel, String unity, String name) {
        Map<String, String> payload = new HashMap<>();
        // A null becomes the empty string, so the lookup and the parse run without a null check.
        // The empty string matches no key and fails parsing, so a null input always ends up
        // unresolved.
        String outputChannelNormalized = outputChannel != null ? outputChannel.toUpperCase() : "";
        String outputChannelToken = OUTPUT_CHANNEL_TOKEN_MAP.get(outputChannelNormalized);
        if (outputChannelToken == null) {
            // Try to match by index if input is numeric
            try {
                int outputChannelIndex = Integer.parseInt(outputChannelNormalized);
                // LABELS is used here only for its length. It has the same order and size as
                // TOKENS, which keeps the index within TOKENS.
                if (outputChannelIndex >= 0 && outputChannelIndex < OUTPUT_CHANNEL_LABELS.length) {
                    outputChannelToken = OUTPUT_CHANNEL_TOKENS[outputChannelIndex];
                }
            } catch (NumberFormatException ignored) {}
        }
        if (outputChannelToken == null) {
            log.warn("Failed to resolve enum token for output_channel: {}", outputChannel);
            // The raw, un-normalized argument is sent, so a null input puts null into the payload.
            outputChannelToken = outputChannel;
        }
        payload.put("{output_channel}", outputChannelToken);
        
        String unityNormalized = unity != null ? unity.toUpperCase() : "";
        String unityToken = UNITY_TOKEN_MAP.get(unityNormalized);
        if (unityToken == null) {
            // Try to match by index if input is numeric
            try {
                int unityIndex = Integer.parseInt(unityNormalized);
                if (unityIndex >= 0 && unityIndex < UNITY_LABELS.length) {
                    unityToken = UNITY_TOKENS[unityIndex];
                }
            } catch (NumberFormatException ignored) {}
        }
        if (unityToken == null) {
            log.warn("Failed to resolve enum token for unity: {}", unity);
            unityToken = unity;
        }
        payload.put("{unity}", unityToken);
        
        // The name goes in unchanged. The template wraps it in double quotes, and any quote inside
        // the name is not escaped here.
        payload.put("{name}", name);
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        // The empty fields after the name are sent blank, and the message ends with a carriage
        // return.
        byte[] msg = createMessage("s_output_channel_settings S 0000 00 NC {output_channel},{unity},\"{name}\",,,,\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
