/*
 * Parses the same "g_voicelift_eq" full-equalizer status line and reports band 1's frequency to
 * the adapter under "eqBand/eqBand/voiceLiftEqFrequency". A line that does not match the anchored
 * pattern is logged at info level and ignored. Otherwise the captured digits are passed through
 * the inherited convertValue and then to adapter.update.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoicelifteqfrequencychangedResponse extends Response {

  public VoicelifteqfrequencychangedResponse(NormetixAdapter adapter) {
    super(adapter);
  }

  @Override
  public void process(String message) {
 log.debug("Processing Voicelifteqfrequencychanged logic...");
  // frequency1 is the fourth field after "NC". Like every numeric field here it is an unsigned
  // decimal without leading zeros, so "0" matches but "00" or "+5" rejects the whole line.
  String regex = "^g_voicelift_eq 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<eqEnabled>[01]),(?<band1Enabled>[01]),(?<filterType1>[012]),(?<frequency1>(?:0|[1-9]\\d*)),(?<gain1>(?:0|[1-9]\\d*)),(?<q1>(?:0|[1-9]\\d*)),(?<band2Enabled>[01]),(?<frequency2>(?:0|[1-9]\\d*)),(?<gain2>(?:0|[1-9]\\d*)),(?<q2>(?:0|[1-9]\\d*)),(?<band3Enabled>[01]),(?<frequency3>(?:0|[1-9]\\d*)),(?<gain3>(?:0|[1-9]\\d*)),(?<q3>(?:0|[1-9]\\d*)),(?<band4Enabled>[01]),(?<filterType4>[012]),(?<frequency4>(?:0|[1-9]\\d*)),(?<gain4>(?:0|[1-9]\\d*)),(?<q4>(?:0|[1-9]\\d*)),(?<eqMode>[01])$";
  Pattern pattern = Pattern.compile(regex);
  Matcher matcher = pattern.matcher(message);
  if (!matcher.matches()) {
    log.info("Message did not match success pattern: {}", message);
    return;
  }

  String finalPath = "eqBand/eqBand/voiceLiftEqFrequency";

  // For a line ending "NC 1,1,2,1000,..." the value taken here is the string "1000"; the remaining
  // groups are not sent.
  Object finalValue = matcher.group("frequency1");
if (finalValue instanceof Integer || finalValue instanceof List) {
adapter.update(finalPath, finalValue);
} else {
// matcher.group yields a String, so the value reaches the adapter through convertValue.
adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
}
}
}
