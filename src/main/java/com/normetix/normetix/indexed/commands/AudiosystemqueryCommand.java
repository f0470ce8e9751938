/*
 * Sends the audio system query; run() with no arguments passes an empty payload because the fixed
 * template has no placeholders, and the built bytes go straight to the connection handler.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class AudiosystemqueryCommand extends Command {

  public AudiosystemqueryCommand(ConnectionHandler connectionHandler) {
    super(connectionHandler);
  }

  public void run() {
    Map<String, String> payload = new HashMap<>();
    run(payload);
  }

  public void run(Map<String, String> payload) {
    byte[] msg = createMessage("g_audio_system O 0000 00 NC\r", payload);
    connectionHandler.sendCommand(msg);
  }
}
