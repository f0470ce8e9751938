/*
 * Builds and sends the camera control set command. The recall and go-home times are written as
 * decimal strings, while the go-home flag is resolved to a token by label, then by index, or else
 * passed through raw, before run(Map) fills the template and sends it.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class CameracontroltimesetCommand extends Command {

  private static final Map<String, String> GO_HOME_ENABLED_TOKEN_MAP = new HashMap<String, String>();

  private static final String[] GO_HOME_ENABLED_LABELS = {
      "NOT_USE", "USE"
  };

  private static final String[] GO_HOME_ENABLED_TOKENS = {
      "0", "1"
  };

  static {
    GO_HOME_ENABLED_TOKEN_MAP.put("NOT_USE", "0");
    GO_HOME_ENABLED_TOKEN_MAP.put("USE", "1");
  }

  public CameracontroltimesetCommand(ConnectionHandler connectionHandler) {
    super(connectionHandler);
  }

  public void run(int recallTime, String goHomeEnabled, int goHomeTime) {
    Map<String, String> payload = new HashMap<>();
    payload.put("{recall_time}", String.valueOf(recallTime));
    // Example: "use" upper-cases to "USE" and gives "1"; "0" is read as index 0 and gives "0"; "2"
    // or "yes" fails both lookups, logs a warning and is sent unchanged.
    String goHomeEnabledNormalized = goHomeEnabled != null ? goHomeEnabled.toUpperCase() : "";
    String goHomeEnabledToken = GO_HOME_ENABLED_TOKEN_MAP.get(goHomeEnabledNormalized);
    if (goHomeEnabledToken == null) {
      try {
        int goHomeEnabledIndex = Integer.parseInt(goHomeEnabledNormalized);
        if (goHomeEnabledIndex >= 0 && goHomeEnabledIndex < GO_HOME_ENABLED_LABELS.length) {
          goHomeEnabledToken = GO_HOME_ENABLED_TOKENS[goHomeEnabledIndex];
        }
      } catch (NumberFormatException e) {
        // keep goHomeEnabledToken null
      }
    }

    if (goHomeEnabledToken == null) {
      log.warn("Failed to resolve enum token for go_home_enabled: {}", goHomeEnabled);
      goHomeEnabledToken = goHomeEnabled;
    }
    payload.put("{go_home_enabled}", goHomeEnabledToken);
    payload.put("{go_home_time}", String.valueOf(goHomeTime));
    run(payload);
  }

  /**
   * Fields are sent in the order recall_time, go_home_enabled, go_home_time, separated by commas.
   */
  public void run(Map<String, String> payload) {
    byte[] msg =
        createMessage("s_camera_control S 0000 00 NC {recall_time},{go_home_enabled},{go_home_time}\r",
            payload);
    connectionHandler.sendCommand(msg);
  }
}
