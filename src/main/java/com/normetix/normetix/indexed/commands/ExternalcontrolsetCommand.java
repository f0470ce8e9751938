/*
 * Turns five setting values into protocol tokens and sends them in one s_remotecontrol set
 * message. The five-argument run resolves each argument the same way: first by label, then by
 * numeric index, then by its raw value. It stores each result in a payload under its braced
 * placeholder key and passes the payload to run(Map). run(Map) builds the bytes from a template
 * that holds the five placeholders in a fixed comma-separated order, then sends them through the
 * connection handler. Callers who already hold tokens can call run(Map) directly.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class ExternalcontrolsetCommand extends Command {
    // Enum Token Map for 'remote_power_save'
    private static final Map<String, String> REMOTE_POWER_SAVE_TOKEN_MAP = new HashMap<>();
    static {
        // Keys are upper-case labels because run upper-cases each argument before the lookup; a
        // lower-case key added here would never match.
        REMOTE_POWER_SAVE_TOKEN_MAP.put("NOT_USE", "0");
        REMOTE_POWER_SAVE_TOKEN_MAP.put("USE", "1");
    }

    // Enum Label Array for 'remote_power_save'
    private static final String[] REMOTE_POWER_SAVE_LABELS = { "NOT_USE", "USE" };

    // Enum Token Array for 'remote_power_save'
    private static final String[] REMOTE_POWER_SAVE_TOKENS = { "0", "1" };


    // Enum Token Map for 'remote_mute'
    private static final Map<String, String> REMOTE_MUTE_TOKEN_MAP = new HashMap<>();
    static {
        REMOTE_MUTE_TOKEN_MAP.put("NOT_USE", "0");
        REMOTE_MUTE_TOKEN_MAP.put("USE", "1");
    }

    // Enum Label Array for 'remote_mute'
    private static final String[] REMOTE_MUTE_LABELS = { "NOT_USE", "USE" };

    // Enum Token Array for 'remote_mute'
    private static final String[] REMOTE_MUTE_TOKENS = { "0", "1" };


    // Enum Token Map for 'remote_preset_recall_link'
    private static final Map<String, String> REMOTE_PRESET_RECALL_LINK_TOKEN_MAP = new HashMap<>();
    static {
        REMOTE_PRESET_RECALL_LINK_TOKEN_MAP.put("NOT_USE", "0");
        REMOTE_PRESET_RECALL_LINK_TOKEN_MAP.put("USE", "1");
    }

    // Enum Label Array for 'remote_preset_recall_link'
    private static final String[] REMOTE_PRESET_RECALL_LINK_LABELS = { "NOT_USE", "USE" };

    // Enum Token Array for 'remote_preset_recall_link'
    private static final String[] REMOTE_PRESET_RECALL_LINK_TOKENS = { "0", "1" };


    // Enum Token Map for 'gpi_port1'
    private static final Map<String, String> GPI_PORT1_TOKEN_MAP = new HashMap<>();
    static {
        // Four choices here, so the numeric fallback accepts indexes 0 to 3 for this port, against
        // only 0 and 1 for the three flags above.
        GPI_PORT1_TOKEN_MAP.put("POWER_SAVE_MODE", "0");
        GPI_PORT1_TOKEN_MAP.put("MUTE", "1");
        GPI_PORT1_TOKEN_MAP.put("REBOOT", "2");
        GPI_PORT1_TOKEN_MAP.put("CAMERA_CONTROL", "3");
    }

    // Enum Label Array for 'gpi_port1'
    private static final String[] GPI_PORT1_LABELS = { "POWER_SAVE_MODE", "MUTE", "REBOOT", "CAMERA_CONTROL" };

    // Enum Token Array for 'gpi_port1'
    private static final String[] GPI_PORT1_TOKENS = { "0", "1", "2", "3" };


    // Enum Token Map for 'gpi_port2'
    private static final Map<String, String> GPI_PORT2_TOKEN_MAP = new HashMap<>();
    static {
        GPI_PORT2_TOKEN_MAP.put("POWER_SAVE_MODE", "0");
        GPI_PORT2_TOKEN_MAP.put("MUTE", "1");
        GPI_PORT2_TOKEN_MAP.put("REBOOT", "2");
        GPI_PORT2_TOKEN_MAP.put("CAMERA_CONTROL", "3");
    }

    // Enum Label Array for 'gpi_port2'
    private static final String[] GPI_PORT2_LABELS = { "POWER_SAVE_MODE", "MUTE", "REBOOT", "CAMERA_CONTROL" };

    // Enum Token Array for 'gpi_port2'
    private static final String[] GPI_PORT2_TOKENS = { "0", "1", "2", "3" };


    // Constructor
    public ExternalcontrolsetCommand(ConnectionHandler connectionHandler) {
        // Call main constructor.
        super(connectionHandler);
    }

    // Execute
    public void run(String remotePowerSave, String remoteMute, String remotePresetRecallLink, String gpiPort1, String gpiPort2) {
        // Gets one entry per template placeholder. Every key is put even when resolution fails, so
        // run(Map) always receives all five keys from this path.
        Map<String, String> payload = new HashMap<>();
        // Resolve enum token for 'remote_power_save' argument
        String remote_power_save_normalized = remotePowerSave != null ? remotePowerSave.toUpperCase() : "";
        // Example: "use" becomes "USE" and maps to "1". A caller who passes the token "1" misses
        // the map and is served by the index fallback below.
        String remotePowerSaveToken = REMOTE_POWER_SAVE_TOKEN_MAP.get(remote_power_save_normalized);
        if (remotePowerSaveToken == null) {
            // Fallback: treat as integer index (e.g. "0", "1")
            try {
                // A null argument was normalized to the empty string, which makes parseInt throw,
                // so null always ends in the raw-value fallback. Text with spaces such as " 1"
                // also throws here, while "-1" parses and then fails the range check.
                int idx = Integer.parseInt(remote_power_save_normalized);
                // The bound comes from the label array but the lookup uses the token array, which
                // holds only while both arrays have the same length.
                if (idx >= 0 && idx < REMOTE_POWER_SAVE_LABELS.length) {
                    // For these two-choice fields the index and the token are equal, so "0" yields
                    // "0" and "1" yields "1".
                    remotePowerSaveToken = REMOTE_POWER_SAVE_TOKENS[idx];
                }
            } catch (NumberFormatException e) {
                // Not a numeric index
            }
        }
        // Unresolved values are logged and still sent rather than rejected. The warning shows the
        // caller's original text, not the upper-cased form.
        if (remotePowerSaveToken == null) {
            log.warn("Failed to resolve enum token for remote_power_save: {}", remotePowerSave);
            // Fallback to raw value
            remotePowerSaveToken = remotePowerSave;
        }
        // Each key includes its braces because it is written exactly as the placeholder appears in
        // the template in run(Map).
        payload.put("{remote_power_save}", remotePowerSaveToken);
        // Resolve enum token for 'remote_mute' argument
        String remote_mute_normalized = remoteMute != null ? remoteMute.toUpperCase() : "";
        String remoteMuteToken = REMOTE_MUTE_TOKEN_MAP.get(remote_mute_normalized);
        if (remoteMuteToken == null) {
            // Fallback: treat as integer index (e.g. "0", "1")
            try {
                int idx = Integer.parseInt(remote_mute_normalized);
                if (idx >= 0 && idx < REMOTE_MUTE_LABELS.length) {
                    remoteMuteToken = REMOTE_MUTE_TOKENS[idx];
                }
            } catch (NumberFormatException e) {
                // Not a numeric index
            }
        }
        // Example: remoteMute "2" misses the map, parses to 2 and fails 2 < 2. The warning is
        // logged and "2" goes into the payload unchanged.
        if (remoteMuteToken == null) {
            log.warn("Failed to resolve enum token for remote_mute: {}", remoteMute);
            // Fallback to raw value
            remoteMuteToken = remoteMute;
        }
        payload.put("{remote_mute}", remoteMuteToken);
        // Resolve enum token for 'remote_preset_recall_link' argument
        String remote_preset_recall_link_normalized = remotePresetRecallLink != null ? remotePresetRecallLink.toUpperCase() : "";
        String remotePresetRecallLinkToken = REMOTE_PRESET_RECALL_LINK_TOKEN_MAP.get(remote_preset_recall_link_normalized);
        if (remotePresetRecallLinkToken == null) {
            // Fallback: treat as integer index (e.g. "0", "1")
            try {
                int idx = Integer.parseInt(remote_preset_recall_link_normalized);
                if (idx >= 0 && idx < REMOTE_PRESET_RECALL_LINK_LABELS.length) {
                    remotePresetRecallLinkToken = REMOTE_PRESET_RECALL_LINK_TOKENS[idx];
                }
            } catch (NumberFormatException e) {
                // Not a numeric index
            }
        }
        if (remotePresetRecallLinkToken == null) {
            log.warn("Failed to resolve enum token for remote_preset_recall_link: {}", remotePresetRecallLink);
            // Fallback to raw value
            remotePresetRecallLinkToken = remotePresetRecallLink;
        }
        payload.put("{remote_preset_recall_link}", remotePresetRecallLinkToken);
        // Resolve enum token for 'gpi_port1' argument
        String gpi_port1_normalized = gpiPort1 != null ? gpiPort1.toUpperCase() : "";
        // Example for gpi_port1: "camera_control" resolves to "3" by label and "3" resolves to "3"
        // by index. "4" is out of range and is sent raw after a warning.
        String gpiPort1Token = GPI_PORT1_TOKEN_MAP.get(gpi_port1_normalized);
        if (gpiPort1Token == null) {
            // Fallback: treat as integer index (e.g. "0", "1", "2", "3")
            try {
                int idx = Integer.parseInt(gpi_port1_normalized);
                if (idx >= 0 && idx < GPI_PORT1_LABELS.length) {
                    gpiPort1Token = GPI_PORT1_TOKENS[idx];
                }
            } catch (NumberFormatException e) {
                // Not a numeric index
            }
        }
        if (gpiPort1Token == null) {
            log.warn("Failed to resolve enum token for gpi_port1: {}", gpiPort1);
            // Fallback to raw value
            gpiPort1Token = gpiPort1;
        }
        payload.put("{gpi_port1}", gpiPort1Token);
        // Resolve enum token for 'gpi_port2' argument
        String gpi_port2_normalized = gpiPort2 != null ? gpiPort2.toUpperCase() : "";
        // gpi_port2 is resolved independently with an identical table, and nothing here stops both
        // ports from receiving the same token.
        String gpiPort2Token = GPI_PORT2_TOKEN_MAP.get(gpi_port2_normalized);
        if (gpiPort2Token == null) {
            // Fallback: treat as integer index (e.g. "0", "1", "2", "3")
            try {
                int idx = Integer.parseInt(gpi_port2_normalized);
                if (idx >= 0 && idx < GPI_PORT2_LABELS.length) {
                    gpiPort2Token = GPI_PORT2_TOKENS[idx];
                }
            } catch (NumberFormatException e) {
                // Not a numeric index
            }
        }
        if (gpiPort2Token == null) {
            log.warn("Failed to resolve enum token for gpi_port2: {}", gpiPort2);
            // Fallback to raw value
            gpiPort2Token = gpiPort2;
        }
        // The payload is a HashMap, so the order of these put calls carries no meaning; the field
        // order comes from the template text in run(Map).
        payload.put("{gpi_port2}", gpiPort2Token);
        // Call main function
        run(payload);
    }

    // Execute
    public void run(Map<String, String> payload) {
        // The five placeholders appear comma-separated in the same order as the run arguments. A
        // payload passed in directly skips label resolution, so its values should already be
        // tokens such as "0" or "1".
        byte[] msg = createMessage("s_remotecontrol S 0000 00 NC {remote_power_save},{remote_mute},{remote_preset_recall_link},{gpi_port1},{gpi_port2}\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
