/*
 * Parses a voicelift or input channel-settings line and reports its level field to the adapter
 * under "voiceLiftLevel". A line that fails the anchored pattern is logged at info level and
 * dropped.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceliftlevelchangedResponse extends Response {

  public VoiceliftlevelchangedResponse(NormetixAdapter adapter) {
    super(adapter);
  }

  @Override
  public void process(String message) {
 log.debug("Processing Voiceliftlevelchanged logic...");
  // The line has five fields: gain, level, mute (0 or 1), a name in matching single or double
  // quotes, and color (0 to 7). Inside the name, a doubled quote stands for one quote character.
  // The name group keeps the doubled form as written.
  String regex = "^(?:g_voicelift_channel_settings|g_input_channel_settings) 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<gain>(?:0|[1-9]\\d*)),(?<level>(?:0|[1-9]\\d*)),(?<mute>[01]),(?<quote>[\"'])(?<name>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>,(?<color>[0-7])$";
  Pattern pattern = Pattern.compile(regex);
  Matcher matcher = pattern.matcher(message);
  if (!matcher.matches()) {
    log.info("Message did not match success pattern: {}", message);
    return;
  }

  String finalPath = "voiceLiftLevel";

  // For "g_input_channel_settings 0000 0A NC 12,30,0,'Mic',3" the value taken here is "30".
  Object finalValue = matcher.group("level");
if (finalValue instanceof Integer || finalValue instanceof List) {
adapter.update(finalPath, finalValue);
} else {
adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
}
}
}
