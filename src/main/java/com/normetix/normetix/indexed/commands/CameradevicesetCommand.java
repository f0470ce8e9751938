/*
 * Builds and sends the camera device set command for one device number. The enabled flag and the
 * protocol each go through the same resolution as the other set commands: label lookup after
 * upper-casing, then an index into the label list, then the raw input with a warning. The device
 * number and port become decimal strings, and the IP address is placed as given.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class CameradevicesetCommand extends Command {

  /**
   * The enabled and protocol tables each keep labels and tokens in matching order, because a
   * numeric input picks the token at the same index that the label list bounds.
   */
  private static final Map<String, String> ENABLED_TOKEN_MAP = new HashMap<String, String>();

  private static final String[] ENABLED_LABELS = {
      "NOT_USE", "USE"
  };

  private static final String[] ENABLED_TOKENS = {
      "0", "1"
  };

  static {
    ENABLED_TOKEN_MAP.put("NOT_USE", "0");
    ENABLED_TOKEN_MAP.put("USE", "1");
  }

  private static final Map<String, String> PROTOCOL_TOKEN_MAP = new HashMap<String, String>();

  private static final String[] PROTOCOL_LABELS = {
      "PANASONIC", "VISCA_OVER_IP"
  };

  private static final String[] PROTOCOL_TOKENS = {
      "0", "1"
  };

  static {
    PROTOCOL_TOKEN_MAP.put("PANASONIC", "0");
    PROTOCOL_TOKEN_MAP.put("VISCA_OVER_IP", "1");
  }

  public CameradevicesetCommand(ConnectionHandler connectionHandler) {
    super(connectionHandler);
  }

  public void run(int deviceNo, String enabled, String ipAddress, int port, String protocol) {
    Map<String, String> payload = new HashMap<>();
    payload.put("{device_no}", String.valueOf(deviceNo));
    String enabledNormalized = enabled != null ? enabled.toUpperCase() : "";
    String enabledToken = ENABLED_TOKEN_MAP.get(enabledNormalized);
    if (enabledToken == null) {
      try {
        int enabledIndex = Integer.parseInt(enabledNormalized);
        if (enabledIndex >= 0 && enabledIndex < ENABLED_LABELS.length) {
          enabledToken = ENABLED_TOKENS[enabledIndex];
        }
      } catch (NumberFormatException e) {
        // keep enabledToken null
      }
    }

    if (enabledToken == null) {
      log.warn("Failed to resolve enum token for enabled: {}", enabled);
      enabledToken = enabled;
    }
    payload.put("{enabled}", enabledToken);
    // No check or formatting is applied to the address, so whatever string arrives, including
    // null, goes into the payload.
    payload.put("{ip_address}", ipAddress);
    payload.put("{port}", String.valueOf(port));
    // Example: "visca_over_ip" maps to "1", "0" maps to "0", and "2" is out of range and is sent
    // as "2" after a warning.
    String protocolNormalized = protocol != null ? protocol.toUpperCase() : "";
    String protocolToken = PROTOCOL_TOKEN_MAP.get(protocolNormalized);
    if (protocolToken == null) {
      try {
        int protocolIndex = Integer.parseInt(protocolNormalized);
        if (protocolIndex >= 0 && protocolIndex < PROTOCOL_LABELS.length) {
          protocolToken = PROTOCOL_TOKENS[protocolIndex];
        }
      } catch (NumberFormatException e) {
        // keep protocolToken null
      }
    }

    if (protocolToken == null) {
      log.warn("Failed to resolve enum token for protocol: {}", protocol);
      protocolToken = protocol;
    }
    payload.put("{protocol}", protocolToken);
    run(payload);
  }

  public void run(Map<String, String> payload) {
    byte[] msg =
        createMessage("s_camera_device S 0000 00 NC {device_no},{enabled},{ip_address},{port},{protocol}\r",
            payload);
    connectionHandler.sendCommand(msg);
  }
}
