/*
 * Builds and sends the audio system set command from five values. Each of the three text settings
 * is turned into a numeric token by one shared pattern: upper-case it, look it up by label, else
 * read it as an index into the label list, else log a warning and send the caller's text
 * unchanged. The two integers are written as decimal strings. All values go into a payload keyed
 * by the template placeholders, and run(Map) turns that into bytes for the connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class AudiosystemsetCommand extends Command {

  /**
   * Label-to-token lookup for tx6, filled by the static block below. TX6_LABELS and TX6_TOKENS
   * must stay in the same order, because the label list bounds a numeric index and the same index
   * then picks the token.
   */
  private static final Map<String, String> TX6_TOKEN_MAP = new HashMap<String, String>();

  private static final String[] TX6_LABELS = {
      "AUTOMIX", "PRIORITY_5"
  };

  private static final String[] TX6_TOKENS = {
      "0", "1"
  };

  static {
    TX6_TOKEN_MAP.put("AUTOMIX", "0");
    TX6_TOKEN_MAP.put("PRIORITY_5", "1");
  }

  private static final Map<String, String> BEAM_SENSITIVITY_TOKEN_MAP = new HashMap<String, String>();

  private static final String[] BEAM_SENSITIVITY_LABELS = {
      "LOW", "MID", "HIGH"
  };

  private static final String[] BEAM_SENSITIVITY_TOKENS = {
      "0", "1", "2"
  };

  static {
    BEAM_SENSITIVITY_TOKEN_MAP.put("LOW", "0");
    BEAM_SENSITIVITY_TOKEN_MAP.put("MID", "1");
    BEAM_SENSITIVITY_TOKEN_MAP.put("HIGH", "2");
  }

  private static final Map<String, String> AUTO_ATTENUATION_TOKEN_MAP = new HashMap<String, String>();

  private static final String[] AUTO_ATTENUATION_LABELS = {
      "DISABLE", "ENABLE"
  };

  private static final String[] AUTO_ATTENUATION_TOKENS = {
      "0", "1"
  };

  static {
    AUTO_ATTENUATION_TOKEN_MAP.put("DISABLE", "0");
    AUTO_ATTENUATION_TOKEN_MAP.put("ENABLE", "1");
  }

  public AudiosystemsetCommand(ConnectionHandler connectionHandler) {
    super(connectionHandler);
  }

  public void run(String tx6, String beamSensitivity, String autoAttenuation, int attenuationLevel,
      int holdTime) {
    Map<String, String> payload = new HashMap<>();
    // A null tx6 becomes an empty string, which matches no label and fails to parse, so it reaches
    // the fallback and null is put in the payload. Example: "priority_5" upper-cases to
    // "PRIORITY_5" and maps to "1".
    String tx6Normalized = tx6 != null ? tx6.toUpperCase() : "";
    String tx6Token = TX6_TOKEN_MAP.get(tx6Normalized);
    if (tx6Token == null) {
      try {
        // Numeric input is accepted as a position in the label list: "1" gives TX6_TOKENS[1],
        // while "7" or "-1" is out of range and leaves the token null.
        int tx6Index = Integer.parseInt(tx6Normalized);
        if (tx6Index >= 0 && tx6Index < TX6_LABELS.length) {
          tx6Token = TX6_TOKENS[tx6Index];
        }
      } catch (NumberFormatException e) {
        // keep tx6Token null
      }
    }

    if (tx6Token == null) {
      log.warn("Failed to resolve enum token for tx6: {}", tx6);
      // The unresolved value is sent in its original casing, not the upper-cased form, so
      // "automatic" goes out exactly as written.
      tx6Token = tx6;
    }
    payload.put("{tx6}", tx6Token);

    String beamSensitivityNormalized = beamSensitivity != null ? beamSensitivity.toUpperCase() : "";
    String beamSensitivityToken = BEAM_SENSITIVITY_TOKEN_MAP.get(beamSensitivityNormalized);
    if (beamSensitivityToken == null) {
      try {
        int beamSensitivityIndex = Integer.parseInt(beamSensitivityNormalized);
        if (beamSensitivityIndex >= 0 && beamSensitivityIndex < BEAM_SENSITIVITY_LABELS.length) {
          beamSensitivityToken = BEAM_SENSITIVITY_TOKENS[beamSensitivityIndex];
        }
      } catch (NumberFormatException e) {
        // keep beamSensitivityToken null
      }
    }

    if (beamSensitivityToken == null) {
      log.warn("Failed to resolve enum token for beam_sensitivity: {}", beamSensitivity);
      beamSensitivityToken = beamSensitivity;
    }
    payload.put("{beam_sensitivity}", beamSensitivityToken);

    String autoAttenuationNormalized = autoAttenuation != null ? autoAttenuation.toUpperCase() : "";
    String autoAttenuationToken = AUTO_ATTENUATION_TOKEN_MAP.get(autoAttenuationNormalized);
    if (autoAttenuationToken == null) {
      try {
        int autoAttenuationIndex = Integer.parseInt(autoAttenuationNormalized);
        if (autoAttenuationIndex >= 0 && autoAttenuationIndex < AUTO_ATTENUATION_LABELS.length) {
          autoAttenuationToken = AUTO_ATTENUATION_TOKENS[autoAttenuationIndex];
        }
      } catch (NumberFormatException e) {
        // keep autoAttenuationToken null
      }
    }

    if (autoAttenuationToken == null) {
      log.warn("Failed to resolve enum token for auto_attenuation: {}", autoAttenuation);
      autoAttenuationToken = autoAttenuation;
    }
    payload.put("{auto_attenuation}", autoAttenuationToken);
    payload.put("{attenuation_level}", String.valueOf(attenuationLevel));
    payload.put("{hold_time}", String.valueOf(holdTime));
    run(payload);
  }

  /**
   * The four leading commas leave the first four fields empty. The five placeholders match the
   * keys put by the typed run overload, and a payload built elsewhere needs those same keys.
   */
  public void run(Map<String, String> payload) {
    byte[] msg =
        createMessage("s_audio_system S 0000 00 NC ,,,,{tx6},{beam_sensitivity},{auto_attenuation},{attenuation_level},{hold_time}\r",
            payload);
    connectionHandler.sendCommand(msg);
  }
}
