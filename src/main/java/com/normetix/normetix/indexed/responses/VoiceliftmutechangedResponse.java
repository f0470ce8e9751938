/*
 * Parses a voicelift or input channel-settings line and reports its mute flag to the adapter under
 * "voiceLiftMute". A line that fails the anchored pattern is logged at info level and dropped. A
 * matching line has the flag mapped to an index into the two mute labels. A value that is neither
 * a valid index nor a label goes to the inherited convertValue.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceliftmutechangedResponse extends Response {

  public VoiceliftmutechangedResponse(NormetixAdapter adapter) {
    super(adapter);
  }

  @Override
  public void process(String message) {
 log.debug("Processing Voiceliftmutechanged logic...");
  // mute is the third field and accepts only "0" or "1". It follows the two unsigned numeric
  // fields and precedes the quoted name and the color digit.
  String regex = "^(?:g_voicelift_channel_settings|g_input_channel_settings) 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<gain>(?:0|[1-9]\\d*)),(?<level>(?:0|[1-9]\\d*)),(?<mute>[01]),(?<quote>[\"'])(?<name>(?:(?:\\k<quote>\\k<quote>)|(?!\\k<quote>).)*)\\k<quote>,(?<color>[0-7])$";
  Pattern pattern = Pattern.compile(regex);
  Matcher matcher = pattern.matcher(message);
  if (!matcher.matches()) {
    log.info("Message did not match success pattern: {}", message);
    return;
  }

  String finalPath = "voiceLiftMute";

  // The mute flag is the reported value; gain, level, name and color are not sent.
  Object finalValue = matcher.group("mute");

   // A label's position in this array is the index the adapter receives: 0 or 1.
   String[] updateOptions = {"Without muting", "With muting"};
    if (finalValue instanceof Integer) {
      if ((Integer) finalValue >= 0 && (Integer) finalValue < updateOptions.length) {
        adapter.update(finalPath, finalValue);
      } else {
        adapter.update(finalPath, finalValue);
      }
    } else {
      // Otherwise work with the string form of the value
      String stringValue = String.valueOf(finalValue);
      Integer intValue = null;
      // Try to parse the string value to an integer. Handle potential NumberFormatException.
      if (intValue == null) {
        try {
          // For mute "1", parseInt gives 1, which is below the array length 2, so 1 is sent.
          intValue = Integer.parseInt(stringValue.trim());
        } catch (NumberFormatException e) {
          // intValue remains null, indicating parsing failed
        }
        // Check if the parsed integer is within the valid range (0 to updateOptions.length - 1)
        if (intValue != null && (intValue < 0 || intValue >= updateOptions.length)) {
          intValue = null; // Out of valid range, treat as if it couldn't be converted to a valid index
        }
      }
      if (intValue != null) {
        // If the parsed value is a valid index, update with it
        adapter.update(finalPath, intValue);
      } else {
        // If the value is not a valid index, try to find it in updateOptions
        int index = Arrays.asList(updateOptions).indexOf(stringValue);
        if (index >= 0) {
          // If the value is found in updateOptions, update with the corresponding index
          adapter.update(finalPath, Integer.valueOf(index));
        } else {
          // If still not found, update with the converted value
          adapter.update(finalPath, convertValue(stringValue));
        }
      }
    }
  }
}
