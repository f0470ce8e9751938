/*
 * Sends a power-save message carrying a single mode token. The token is resolved from a label such
 * as "power_save_mode_is_enabled", from a position "0" or "1", or, failing both, taken from the
 * raw argument after a warning. run(Map) substitutes that token into the template and passes the
 * bytes to the connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetpowersavemodeCommand extends Command {
    
    private static final Map<String, String> MODE_TOKEN_MAP = new HashMap<>();
    private static final String[] MODE_LABELS = {
        "POWER_SAVE_MODE_IS_CANCELED",
        "POWER_SAVE_MODE_IS_ENABLED"
    };
    private static final String[] MODE_TOKENS = {
        "0",
        "1"
    };
    static {
        MODE_TOKEN_MAP.put("POWER_SAVE_MODE_IS_CANCELED", "0");
        MODE_TOKEN_MAP.put("POWER_SAVE_MODE_IS_ENABLED", "1");
    }
    
    public SetpowersavemodeCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }
    
    public void run(String mode) {
        Map<String, String> payload = new HashMap<>();
        String modeNormalized = mode != null ? mode.toUpperCase() : "";
        String modeToken = MODE_TOKEN_MAP.get(modeNormalized);
        if (modeToken == null) {
            // Try to match by index if input is numeric
            try {
                // Whitespace is not trimmed, so " 1" fails to parse and is sent as it stands after
                // the warning.
                int modeIndex = Integer.parseInt(modeNormalized);
                if (modeIndex >= 0 && modeIndex < MODE_LABELS.length) {
                    modeToken = MODE_TOKENS[modeIndex];
                }
            } catch (NumberFormatException ignored) {}
        }
        if (modeToken == null) {
            log.warn("Failed to resolve enum token for mode: {}", mode);
            // A null mode stays null in the payload.
            modeToken = mode;
        }
        payload.put("{mode}", modeToken);
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        byte[] msg = createMessage("s_powersave S 0000 00 NC {mode}\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
