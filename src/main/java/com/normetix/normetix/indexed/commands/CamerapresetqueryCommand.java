package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class CamerapresetqueryCommand extends Command {

  public CamerapresetqueryCommand(ConnectionHandler connectionHandler) {
    super(connectionHandler);
  }

  public void run() {
    Map<String, String> payload = new HashMap<>();
    run(payload);
  }

  public void run(Map<String, String> payload) {
    byte[] msg = createMessage("g_camera_preset O 0000 00 NC\r", payload);
    connectionHandler.sendCommand(msg);
  }
}
