/*
 * Pauses or resumes camera control. run(String) turns the argument into a token: it matches
 * "PAUSE" or "UNPAUSE" case-insensitively, then accepts "0" or "1" as an index, and otherwise
 * sends the raw text after a warning. run(Map) fills the template and sends the message.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Pauses or resumes camera control.
  */

public class SetcameracontrolpausedCommand extends Command {

    public SetcameracontrolpausedCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    /**
     * Maps the upper-cased words to tokens. UNPAUSE is "0" and PAUSE is "1".
     */
    private static final Map<String, String> STOP_TOKEN_MAP = new HashMap<>();
    private static final String[] STOP_LABELS = {"UNPAUSE", "PAUSE"};
    private static final String[] STOP_TOKENS = {"0", "1"};

    static {
        STOP_TOKEN_MAP.put("UNPAUSE", "0");
        STOP_TOKEN_MAP.put("PAUSE", "1");
    }

    public void run(String stop){
    
        HashMap<String, String> payload = new HashMap<String, String>();
    
        // Upper-casing lets "pause" match. A null argument becomes "", which cannot match or
        // parse, so null is stored.
        String stopNormalized = stop != null ? stop.toUpperCase() : "";
        String stopToken = STOP_TOKEN_MAP.get(stopNormalized);
        if (stopToken == null) {
            try {
                int stopIndex = Integer.parseInt(stopNormalized);
                // Here "1" resolves to "1" and "0" to "0". "2" lies outside the table and goes to
                // the fallback.
                if (stopIndex >= 0 && stopIndex < STOP_LABELS.length) {
                    stopToken = STOP_TOKENS[stopIndex];
                }
            } catch (NumberFormatException exception) {
                // Not a numeric index; the raw value is used below
            }
        }
        // The unresolved argument is used unchanged; for example, "stop" is sent as "stop".
        if (stopToken == null) {
            log.warn("Failed to resolve enum token for stop: {}", stop);
            stopToken = stop;
        }
        payload.put("{stop}", stopToken);
    
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        String command = "s_camera_stop S 0000 00 NC {stop}\r";
        byte[] msg = createMessage(command, payload);
        connectionHandler.sendCommand(msg);
    }
}
