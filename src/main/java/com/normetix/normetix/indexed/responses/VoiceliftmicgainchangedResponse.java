/*
 * Parses a voicelift or input channel-settings line and reports its first field, the gain, to the
 * adapter under "voiceLiftMicGain". A non-matching line is logged at info level and skipped.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceliftmicgainchangedResponse extends Response {

  public VoiceliftmicgainchangedResponse(NormetixAdapter adapter) {
    super(adapter);
  }

  @Override
  public void process(String message) {
 log.debug("Processing Voiceliftmicgainchanged logic...");
  // Either command prefix is accepted. The name may use single or double quotes but must open and
  // close with the same one, and color must be a single digit from 0 to 7.
  String regex = "^(?:g_voicelift_channel_settings|g_input_channel_settings) 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<gain>(?:0|[1-9]\\d*)),(?<level>(?:0|[1-9]\\d*)),(?<mute>[01]),(?<quote>[\"'])(?<name>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>,(?<color>[0-7])$";
  Pattern pattern = Pattern.compile(regex);
  Matcher matcher = pattern.matcher(message);
  if (!matcher.matches()) {
    log.info("Message did not match success pattern: {}", message);
    return;
  }

  String finalPath = "voiceLiftMicGain";

  // For "g_voicelift_channel_settings 0000 01 NC 12,30,0,\"A\",3" the value taken here is "12".
  Object finalValue = matcher.group("gain");
if (finalValue instanceof Integer || finalValue instanceof List) {
adapter.update(finalPath, finalValue);
} else {
adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
}
}
}
