/*
 * Builds and sends the camera preset set command from a home value and fifteen group numbers. Each
 * value is placed under its own placeholder key before run(Map) fills the template and sends it.
 */
package com.normetix.normetix.indexed.commands;

import com.normetix.normetix.indexed.network.ConnectionHandler;

import java.util.HashMap;
import java.util.Map;

public class CamerapresetsetCommand extends Command {

  public CamerapresetsetCommand(ConnectionHandler connectionHandler) {
    super(connectionHandler);
  }

  public void run(String home, int group1, int group2, int group3, int group4, int group5,
      int group6, int group7, int group8, int group9, int group10, int group11, int group12,
      int group13, int group14, int group15) {
    Map<String, String> payload = new HashMap<>();
    // Unlike the groups, home is a string put in the payload as given, with no label lookup, so a
    // null or unexpected value passes straight through.
    payload.put("{home}", home);
    payload.put("{group1}", String.valueOf(group1));
    payload.put("{group2}", String.valueOf(group2));
    payload.put("{group3}", String.valueOf(group3));
    payload.put("{group4}", String.valueOf(group4));
    payload.put("{group5}", String.valueOf(group5));
    payload.put("{group6}", String.valueOf(group6));
    payload.put("{group7}", String.valueOf(group7));
    payload.put("{group8}", String.valueOf(group8));
    payload.put("{group9}", String.valueOf(group9));
    payload.put("{group10}", String.valueOf(group10));
    payload.put("{group11}", String.valueOf(group11));
    payload.put("{group12}", String.valueOf(group12));
    payload.put("{group13}", String.valueOf(group13));
    payload.put("{group14}", String.valueOf(group14));
    payload.put("{group15}", String.valueOf(group15));
    run(payload);
  }

  /**
   * The fields go out in the order home, then group1 to group15, separated by commas; the typed
   * overload supplies all sixteen keys.
   */
  public void run(Map<String, String> payload) {
    byte[] msg =
        createMessage("s_camera_preset S 0000 00 NC {home},{group1},{group2},{group3},{group4},{group5},{group6},{group7},{group8},{group9},{group10},{group11},{group12},{group13},{group14},{group15}\r",
            payload);
    connectionHandler.sendCommand(msg);
  }
}
