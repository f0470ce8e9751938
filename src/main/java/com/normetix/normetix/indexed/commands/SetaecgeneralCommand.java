/*
 * Sets the echo canceller and noise-cancelling parameters in one message. The six-argument run
 * fills a payload. Enable flags go in as given, and attenuation goes in as decimal text. The
 * reference and sensitivity values are each resolved to a token: first by upper-cased name, then
 * by numeric index, then as raw text with a warning. run(Map) places them in a comma-separated
 * template that leaves the other fields blank, and sends it.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Configures the parameters of the echo canceller and noise canceling.
  */

public class SetaecgeneralCommand extends Command {

    public SetaecgeneralCommand(ConnectionHandler connectionHandler) {
        super(connectionHandler);
    }

    /**
     * Keys must match the upper-cased argument exactly. For example, "digital_input" resolves to
     * "1".
     */
    private static final Map<String, String> AEC_REFERENCE_TOKEN_MAP = new HashMap<>();
    /**
     * This array is read only for its length, which bounds a numeric reference index to 0 or 1.
     */
    private static final String[] AEC_REFERENCE_LABELS = {"ANALOGINPUT", "DIGITAL_INPUT"};
    private static final String[] AEC_REFERENCE_TOKENS = {"0", "1"};
    /**
     * Maps the three sensitivity names to tokens "0" to "2"; the static block fills it.
     */
    private static final Map<String, String> NONLINEAR_PROCESSING_SENSITIVITY_TOKEN_MAP = new HashMap<>();
    private static final String[] NONLINEAR_PROCESSING_SENSITIVITY_LABELS = {"LOW", "MID", "HIGH"};
    private static final String[] NONLINEAR_PROCESSING_SENSITIVITY_TOKENS = {"0", "1", "2"};

    static {
        AEC_REFERENCE_TOKEN_MAP.put("ANALOGINPUT", "0");
        AEC_REFERENCE_TOKEN_MAP.put("DIGITAL_INPUT", "1");
        NONLINEAR_PROCESSING_SENSITIVITY_TOKEN_MAP.put("LOW", "0");
        NONLINEAR_PROCESSING_SENSITIVITY_TOKEN_MAP.put("MID", "1");
        NONLINEAR_PROCESSING_SENSITIVITY_TOKEN_MAP.put("HIGH", "2");
    }

    public void run(String aec_enable, String aec_reference, int noise_canceling_attenuation, String nonlinear_processing_enable, String nonlinear_processing_sensitivity, String nc_enable){
    
        HashMap<String, String> payload = new HashMap<String, String>();
    
        // The enable flags are copied without checks, so a null flag is stored as null.
        payload.put("{aec_enable}", aec_enable);
        // A null reference becomes "", which matches nothing and fails parsing, so the fallback
        // stores null.
        String aecReferenceNormalized = aec_reference != null ? aec_reference.toUpperCase() : "";
        String aecReferenceToken = AEC_REFERENCE_TOKEN_MAP.get(aecReferenceNormalized);
        if (aecReferenceToken == null) {
            try {
                int aecReferenceIndex = Integer.parseInt(aecReferenceNormalized);
                // For example, "1" gives token "1". "2" is past this two-entry table, so it
                // reaches the fallback and is sent as "2" raw.
                if (aecReferenceIndex >= 0 && aecReferenceIndex < AEC_REFERENCE_LABELS.length) {
                    aecReferenceToken = AEC_REFERENCE_TOKENS[aecReferenceIndex];
                }
            } catch (NumberFormatException exception) {
                // Not a numeric index; the raw value is used below
            }
        }
        if (aecReferenceToken == null) {
            log.warn("Failed to resolve enum token for aec_reference: {}", aec_reference);
            aecReferenceToken = aec_reference;
        }
        payload.put("{aec_reference}", aecReferenceToken);
        // A primitive int is always converted, so -12 becomes "-12"; there is no range check.
        payload.put("{noise_canceling_attenuation}", String.valueOf(noise_canceling_attenuation));
        payload.put("{nonlinear_processing_enable}", nonlinear_processing_enable);
        String nonlinearProcessingSensitivityNormalized = nonlinear_processing_sensitivity != null ? nonlinear_processing_sensitivity.toUpperCase() : "";
        String nonlinearProcessingSensitivityToken = NONLINEAR_PROCESSING_SENSITIVITY_TOKEN_MAP.get(nonlinearProcessingSensitivityNormalized);
        if (nonlinearProcessingSensitivityToken == null) {
            try {
                int nonlinearProcessingSensitivityIndex = Integer.parseInt(nonlinearProcessingSensitivityNormalized);
                // For example, "2" gives token "2", the HIGH position, while "3" stays unresolved.
                if (nonlinearProcessingSensitivityIndex >= 0 && nonlinearProcessingSensitivityIndex < NONLINEAR_PROCESSING_SENSITIVITY_LABELS.length) {
                    nonlinearProcessingSensitivityToken = NONLINEAR_PROCESSING_SENSITIVITY_TOKENS[nonlinearProcessingSensitivityIndex];
                }
            } catch (NumberFormatException exception) {
                // Not a numeric index; the raw value is used below
            }
        }
        // An unmatched sensitivity is sent exactly as the caller gave it, after a warning.
        if (nonlinearProcessingSensitivityToken == null) {
            log.warn("Failed to resolve enum token for nonlinear_processing_sensitivity: {}", nonlinear_processing_sensitivity);
            nonlinearProcessingSensitivityToken = nonlinear_processing_sensitivity;
        }
        payload.put("{nonlinear_processing_sensitivity}", nonlinearProcessingSensitivityToken);
        payload.put("{nc_enable}", nc_enable);
    
        run(payload);
    }
    
    public void run(Map<String, String> payload) {
        // Reading commas as separators, the six values fill fields 1, 2, 9, 11, 12 and 14 of
        // fourteen. The other fields stay empty.
        String command = "s_aec_general S 0000 00 NC {aec_enable},{aec_reference},,,,,,,{noise_canceling_attenuation},,{nonlinear_processing_enable},{nonlinear_processing_sensitivity},,{nc_enable}\r";
        byte[] msg = createMessage(command, payload);
        connectionHandler.sendCommand(msg);
    }
}
