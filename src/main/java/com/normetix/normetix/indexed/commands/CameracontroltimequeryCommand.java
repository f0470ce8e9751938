/*
 * Sends the camera control query with an empty payload, because its fixed template has no
 * placeholders; run() simply delegates to run(Map), which builds the bytes and hands them to the
 * connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class CameracontroltimequeryCommand extends Command {

  public CameracontroltimequeryCommand(ConnectionHandler connectionHandler) {
    super(connectionHandler);
  }

  public void run() {
    Map<String, String> payload = new HashMap<>();
    run(payload);
  }

  public void run(Map<String, String> payload) {
    byte[] msg = createMessage("g_camera_control O 0000 00 NC\r", payload);
    connectionHandler.sendCommand(msg);
  }
}
