/*
 * Builds and sends the synccontrol set command from three interlock settings and a group ID. Each
 * setting is resolved to a wire token in the same way: by label, by array index, or else by
 * passing the raw input through with a warning. The tokens fill braced placeholders in a
 * comma-separated text template, which createMessage fills in without adding CRLF because the
 * template already ends in a carriage return.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class DeviceinterlocksetCommand extends Command {
    /**
     * Label-to-token lookup; the parallel LABELS and TOKENS arrays hold the same pairs in index
     * order for numeric input.
     */
    private static final java.util.Map<String, String> POWER_INTERLOCK_TOKEN_MAP = new java.util.HashMap<>();
    static {
        POWER_INTERLOCK_TOKEN_MAP.put("NOT_INTERLOCKED", "0");
        POWER_INTERLOCK_TOKEN_MAP.put("INTERLOCKED", "1");
    }
    private static final String[] POWER_INTERLOCK_LABELS = new String[] {
        "NOT_INTERLOCKED",
        "INTERLOCKED",
    };
    private static final String[] POWER_INTERLOCK_TOKENS = new String[] {
        "0",
        "1",
    };
    private static final java.util.Map<String, String> MUTE_INTERLOCK_TOKEN_MAP = new java.util.HashMap<>();
    static {
        MUTE_INTERLOCK_TOKEN_MAP.put("NOT_INTERLOCKED", "0");
        MUTE_INTERLOCK_TOKEN_MAP.put("INTERLOCKED", "1");
    }
    private static final String[] MUTE_INTERLOCK_LABELS = new String[] {
        "NOT_INTERLOCKED",
        "INTERLOCKED",
    };
    private static final String[] MUTE_INTERLOCK_TOKENS = new String[] {
        "0",
        "1",
    };
    private static final java.util.Map<String, String> PRESET_INTERLOCK_TOKEN_MAP = new java.util.HashMap<>();
    static {
        PRESET_INTERLOCK_TOKEN_MAP.put("NOT_INTERLOCKED", "0");
        PRESET_INTERLOCK_TOKEN_MAP.put("INTERLOCKED", "1");
    }
    private static final String[] PRESET_INTERLOCK_LABELS = new String[] {
        "NOT_INTERLOCKED",
        "INTERLOCKED",
    };
    private static final String[] PRESET_INTERLOCK_TOKENS = new String[] {
        "0",
        "1",
    };
    public DeviceinterlocksetCommand(ConnectionHandler pConnectionHandler)
    {
        super(pConnectionHandler);
    }

    /**
     * Example: ("INTERLOCKED", "0", "not_interlocked", 3) resolves to 1, 0 and 0 and sends
     * "s_synccontrol S 0000 00 NC 1,0,0,3,0\r".
     */
    public void run(java.lang.String powerInterlock, java.lang.String muteInterlock, java.lang.String presetInterlock, int groupId)
    {
        Map<String, String> payload = new HashMap<>();
        // Upper-casing makes label matching case-insensitive; null becomes a string that matches
        // no label and fails to parse, so it ends up in the fallback.
        String powerInterlockNormalized = powerInterlock != null ? powerInterlock.toUpperCase() : "";
        String powerInterlockToken = POWER_INTERLOCK_TOKEN_MAP.get(powerInterlockNormalized);
        if(powerInterlockToken == null)
        {
            try
            {
                // Numeric input is taken as an index into LABELS: "1" gives TOKENS[1]. An
                // out-of-range index such as "2" leaves the token null.
                int powerInterlockIndex = Integer.parseInt(powerInterlockNormalized);
                if(powerInterlockIndex >= 0 && powerInterlockIndex < POWER_INTERLOCK_LABELS.length)
                {
                    powerInterlockToken = POWER_INTERLOCK_TOKENS[powerInterlockIndex];
                }
            }
            catch(NumberFormatException ignored)
            {
            }
        }
        // The raw input is sent as it stands, so "2" goes out as 2. A null input stores a null
        // value, which createMessage skips, leaving {power_interlock} literally in the message.
        if(powerInterlockToken == null)
        {
            log.warn("Failed to resolve enum token for power_interlock: {}", powerInterlock);
            powerInterlockToken = powerInterlock;
        }
        payload.put("{power_interlock}", powerInterlockToken);
        String muteInterlockNormalized = muteInterlock != null ? muteInterlock.toUpperCase() : "";
        String muteInterlockToken = MUTE_INTERLOCK_TOKEN_MAP.get(muteInterlockNormalized);
        if(muteInterlockToken == null)
        {
            try
            {
                int muteInterlockIndex = Integer.parseInt(muteInterlockNormalized);
                if(muteInterlockIndex >= 0 && muteInterlockIndex < MUTE_INTERLOCK_LABELS.length)
                {
                    muteInterlockToken = MUTE_INTERLOCK_TOKENS[muteInterlockIndex];
                }
            }
            catch(NumberFormatException ignored)
            {
            }
        }
        if(muteInterlockToken == null)
        {
            log.warn("Failed to resolve enum token for mute_interlock: {}", muteInterlock);
            muteInterlockToken = muteInterlock;
        }
        payload.put("{mute_interlock}", muteInterlockToken);
        String presetInterlockNormalized = presetInterlock != null ? presetInterlock.toUpperCase() : "";
        String presetInterlockToken = PRESET_INTERLOCK_TOKEN_MAP.get(presetInterlockNormalized);
        if(presetInterlockToken == null)
        {
            try
            {
                int presetInterlockIndex = Integer.parseInt(presetInterlockNormalized);
                if(presetInterlockIndex >= 0 && presetInterlockIndex < PRESET_INTERLOCK_LABELS.length)
                {
                    presetInterlockToken = PRESET_INTERLOCK_TOKENS[presetInterlockIndex];
                }
            }
            catch(NumberFormatException ignored)
            {
            }
        }
        if(presetInterlockToken == null)
        {
            log.warn("Failed to resolve enum token for preset_interlock: {}", presetInterlock);
            presetInterlockToken = presetInterlock;
        }
        payload.put("{preset_interlock}", presetInterlockToken);
        // The group ID is inserted as decimal text with no range check.
        payload.put("{group_id}", String.valueOf(groupId));
        this.run(payload);
    }

    public void run(Map<String, String> payload)
    {
        byte[] msg = createMessage("s_synccontrol S 0000 00 NC {power_interlock},{mute_interlock},{preset_interlock},{group_id},0\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
