/*
 * Parses the "g_voicelift_eq" full-equalizer status line and reports band 1's gain to the adapter
 * under "eqBand/eqBand/voiceLiftEqGain". A non-matching line is logged at info level and skipped.
 * A matching line has its gain digits passed through the inherited convertValue before
 * adapter.update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoicelifteqgainchangedResponse extends Response {

  public VoicelifteqgainchangedResponse(NormetixAdapter adapter) {
    super(adapter);
  }

  @Override
  public void process(String message) {
 log.debug("Processing Voicelifteqgainchanged logic...");
  // gain1 is the fifth field after "NC". The pattern allows no sign and no leading zeros, so a
  // gain written as "-6" or "06" makes the whole line fail to match.
  String regex = "^g_voicelift_eq 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<eqEnabled>[01]),(?<band1Enabled>[01]),(?<filterType1>[012]),(?<frequency1>(?:0|[1-9]\\d*)),(?<gain1>(?:0|[1-9]\\d*)),(?<q1>(?:0|[1-9]\\d*)),(?<band2Enabled>[01]),(?<frequency2>(?:0|[1-9]\\d*)),(?<gain2>(?:0|[1-9]\\d*)),(?<q2>(?:0|[1-9]\\d*)),(?<band3Enabled>[01]),(?<frequency3>(?:0|[1-9]\\d*)),(?<gain3>(?:0|[1-9]\\d*)),(?<q3>(?:0|[1-9]\\d*)),(?<band4Enabled>[01]),(?<filterType4>[012]),(?<frequency4>(?:0|[1-9]\\d*)),(?<gain4>(?:0|[1-9]\\d*)),(?<q4>(?:0|[1-9]\\d*)),(?<eqMode>[01])$";
  Pattern pattern = Pattern.compile(regex);
  Matcher matcher = pattern.matcher(message);
  if (!matcher.matches()) {
    log.info("Message did not match success pattern: {}", message);
    return;
  }

  String finalPath = "eqBand/eqBand/voiceLiftEqGain";

  // For a line ending "NC 1,1,2,1000,12,..." the value taken here is the string "12"; the other
  // nineteen fields are not sent.
  Object finalValue = matcher.group("gain1");
if (finalValue instanceof Integer || finalValue instanceof List) {
adapter.update(finalPath, finalValue);
} else {
// matcher.group returns text, so the gain is handed to convertValue as a string.
adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
}
}
}
