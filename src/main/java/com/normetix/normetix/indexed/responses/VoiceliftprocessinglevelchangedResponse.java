/*
 * Parses a "g_voicelift" status line and reports its single processing-level digit to the adapter
 * under "voiceliftProcessingLevel", via the inherited convertValue. A line that fails the anchored
 * pattern is logged at info level and ignored.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceliftprocessinglevelchangedResponse extends Response {

  public VoiceliftprocessinglevelchangedResponse(NormetixAdapter adapter) {
    super(adapter);
  }

  @Override
  public void process(String message) {
 log.debug("Processing Voiceliftprocessinglevelchanged logic...");
  // The level is one digit from 1 to 5, so "0", "6" or "10" rejects the line.
  String regex = "^g_voicelift 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<voiceliftProcessingLevel>[1-5])$";
  Pattern pattern = Pattern.compile(regex);
  Matcher matcher = pattern.matcher(message);
  if (!matcher.matches()) {
    log.info("Message did not match success pattern: {}", message);
    return;
  }

  String finalPath = "voiceliftProcessingLevel";

  // For "g_voicelift 0000 01 NC 3" the value taken here is "3".
  Object finalValue = matcher.group("voiceliftProcessingLevel");
if (finalValue instanceof Integer || finalValue instanceof List) {
adapter.update(finalPath, finalValue);
} else {
adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
}
}
}
