/*
 * Sends a four-band equaliser message. The sixteen-argument run resolves four enum arguments
 * (enabled, the filter types for bands one and four, and the mode) through the same three steps:
 * upper-cased lookup in a token map, then position in the matching token array, then the raw
 * argument with a warning. Bands two and three take no filter type. The numeric band values are
 * written as decimal strings, all entries go into one placeholder map, and run(Map) substitutes
 * them into a template that puts empty fields between the bands before sending the bytes.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class SetvoicelifteqCommand extends Command {
    
    /**
     * Enable lookup: "on", "ON" and "1" all resolve to "1".
     */
    private static final Map<String, String> EQ_ENABLED_TOKEN_MAP = new HashMap<>();
    private static final String[] EQ_ENABLED_LABELS = {
        "OFF",
        "ON"
    };
    private static final String[] EQ_ENABLED_TOKENS = {
        "0",
        "1"
    };
    static {
        EQ_ENABLED_TOKEN_MAP.put("OFF", "0");
        EQ_ENABLED_TOKEN_MAP.put("ON", "1");
    }
    /**
     * Bands one and four use separate but identical filter-type tables. Changing one table leaves
     * the other band's accepted labels unchanged.
     */
    private static final Map<String, String> FILTER_TYPE1_TOKEN_MAP = new HashMap<>();
    private static final String[] FILTER_TYPE1_LABELS = {
        "LPF_HPF",
        "LSH_HSH",
        "PEQ"
    };
    private static final String[] FILTER_TYPE1_TOKENS = {
        "0",
        "1",
        "2"
    };
    static {
        FILTER_TYPE1_TOKEN_MAP.put("LPF_HPF", "0");
        FILTER_TYPE1_TOKEN_MAP.put("LSH_HSH", "1");
        FILTER_TYPE1_TOKEN_MAP.put("PEQ", "2");
    }
    private static final Map<String, String> FILTER_TYPE4_TOKEN_MAP = new HashMap<>();
    private static final String[] FILTER_TYPE4_LABELS = {
        "LPF_HPF",
        "LSH_HSH",
        "PEQ"
    };
    private static final String[] FILTER_TYPE4_TOKENS = {
        "0",
        "1",
        "2"
    };
    static {
        FILTER_TYPE4_TOKEN_MAP.put("LPF_HPF", "0");
        FILTER_TYPE4_TOKEN_MAP.put("LSH_HSH", "1");
        FILTER_TYPE4_TOKEN_MAP.put("PEQ", "2");
    }
    private static final Map<String, String> EQ_MODE_TOKEN_MAP = new HashMap<>();
    private static final String[] EQ_MODE_LABELS = {
        "EASY_MODE",
        "EXPERT_MODE"
    };
    private static final String[] EQ_MODE_TOKENS = {
        "0",
        "1"
    };
    static {
        EQ_MODE_TOKEN_MAP.put("EASY_MODE", "0");
        EQ_MODE_TOKEN_MAP.put("EXPERT_MODE", "1");
    }
    
    public SetvoicelifteqCommand(ConnectionHandler pConnectionHandler) {
        super(pConnectionHandler);
    }
    
    public void run(String eqEnabled, String filterType1, int frequency1, int gain1, int q1, int frequency2, int gain2, int q2, int frequency3, int gain3, int q3, String filterType4, int frequency4, int gain4, int q4, String eqMode) {
        Map<String, String> payload = new HashMap<>();
        String eqEnabledNormalized = eqEnabled != null ? eqEnabled.toUpperCase() : "";
        String eqEnabledToken = EQ_ENABLED_TOKEN_MAP.get(eqEnabledNormalized);
        if (eqEnabledToken == null) {
            // Try to match by index if input is numeric
            try {
                int eqEnabledIndex = Integer.parseInt(eqEnabledNormalized);
                if (eqEnabledIndex >= 0 && eqEnabledIndex < EQ_ENABLED_LABELS.length) {
                    eqEnabledToken = EQ_ENABLED_TOKENS[eqEnabledIndex];
                }
            } catch (NumberFormatException ignored) {}
        }
        if (eqEnabledToken == null) {
            log.warn("Failed to resolve enum token for eq_enabled: {}", eqEnabled);
            eqEnabledToken = eqEnabled;
        }
        payload.put("{eq_enabled}", eqEnabledToken);
        
        String filterType1Normalized = filterType1 != null ? filterType1.toUpperCase() : "";
        String filterType1Token = FILTER_TYPE1_TOKEN_MAP.get(filterType1Normalized);
        if (filterType1Token == null) {
            // Try to match by index if input is numeric
            try {
                // "2" resolves to the PEQ token "2". "3" is out of range, so the raw "3" is sent
                // after the warning.
                int filterType1Index = Integer.parseInt(filterType1Normalized);
                if (filterType1Index >= 0 && filterType1Index < FILTER_TYPE1_LABELS.length) {
                    filterType1Token = FILTER_TYPE1_TOKENS[filterType1Index];
                }
            } catch (NumberFormatException ignored) {}
        }
        if (filterType1Token == null) {
            log.warn("Failed to resolve enum token for filter_type_1: {}", filterType1);
            filterType1Token = filterType1;
        }
        payload.put("{filter_type_1}", filterType1Token);
        
        // Frequency, gain and Q are sent as plain integers, with no range check or unit scaling
        // here, and a negative gain keeps its minus sign.
        payload.put("{frequency_1}", String.valueOf(frequency1));
        
        payload.put("{gain_1}", String.valueOf(gain1));
        
        payload.put("{q_1}", String.valueOf(q1));
        
        payload.put("{frequency_2}", String.valueOf(frequency2));
        
        payload.put("{gain_2}", String.valueOf(gain2));
        
        payload.put("{q_2}", String.valueOf(q2));
        
        payload.put("{frequency_3}", String.valueOf(frequency3));
        
        payload.put("{gain_3}", String.valueOf(gain3));
        
        payload.put("{q_3}", String.valueOf(q3));
        
        // Band four resolves through its own table, FILTER_TYPE4_TOKEN_MAP, not the band-one
        // table.
        String filterType4Normalized = filterType4 != null ? filterType4.toUpperCase() : "";
        String filterType4Token = FILTER_TYPE4_TOKEN_MAP.get(filterType4Normalized);
        if (filterType4Token == null) {
            // Try to match by index if input is numeric
            try {
                int filterType4Index = Integer.parseInt(filterType4Normalized);
                if (filterType4Index >= 0 && filterType4Index < FILTER_TYPE4_LABELS.length) {
                    filterType4Token = FILTER_TYPE4_TOKENS[filterType4Index];
                }
            } catch (NumberFormatException ignored) {}
        }
        if (filterType4Token == null) {
            log.warn("Failed to resolve enum token for filter_type_4: {}", filterType4);
            filterType4Token = filterType4;
        }
        payload.put("{filter_type_4}", filterType4Token);
        
        payload.put("{frequency_4}", String.valueOf(frequency4));
        
        payload.put("{gain_4}", String.valueOf(gain4));
        
        payload.put("{q_4}", String.valueOf(q4));
        
        String eqModeNormalized = eqMode != null ? eqMode.toUpperCase() : "";
        String eqModeToken = EQ_MODE_TOKEN_MAP.get(eqModeNormalized);
        if (eqModeToken == null) {
            // Try to match by index if input is numeric
            try {
                int eqModeIndex = Integer.parseInt(eqModeNormalized);
                if (eqModeIndex >= 0 && eqModeIndex < EQ_MODE_LABELS.length) {
                    eqModeToken = EQ_MODE_TOKENS[eqModeIndex];
                }
            } catch (NumberFormatException ignored) {}
        }
        // A null mode ends up as null in the payload, because the raw argument is used.
        if (eqModeToken == null) {
            log.warn("Failed to resolve enum token for eq_mode: {}", eqMode);
            eqModeToken = eqMode;
        }
        payload.put("{eq_mode}", eqModeToken);
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        // The field order is: enabled, an empty field, then for each band a filter type,
        // frequency, gain and Q, with eq_mode last. Bands two and three get an empty field where
        // the filter type would be. The payload is a HashMap, so the template alone decides field
        // order, not the order of the put calls.
        byte[] msg = createMessage("s_voicelift_eq S 0000 00 NC {eq_enabled},,{filter_type_1},{frequency_1},{gain_1},{q_1},,{frequency_2},{gain_2},{q_2},,{frequency_3},{gain_3},{q_3},,{filter_type_4},{frequency_4},{gain_4},{q_4},{eq_mode}\r", payload);
        connectionHandler.sendCommand(msg);
    }
}
