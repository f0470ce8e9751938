/*
 * Parses the "g_voicelift_eq" full-equalizer status line and reports its final field, the
 * equalizer mode, to the adapter under the top-level path "voiceLiftEqMode" rather than under
 * "eqBand/eqBand". A line that fails the anchored pattern is logged at info level and dropped. A
 * matching line has the mode digit mapped to an index into the two mode labels. A value that is
 * neither a valid index nor a label goes to the inherited convertValue.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoicelifteqmodechangedResponse extends Response {

  public VoicelifteqmodechangedResponse(NormetixAdapter adapter) {
    super(adapter);
  }

  @Override
  public void process(String message) {
 log.debug("Processing Voicelifteqmodechanged logic...");
  // eqMode is the twentieth and last field and accepts only "0" or "1". Any text after it,
  // including trailing spaces, makes the whole line fail because of the "$" anchor.
  String regex = "^g_voicelift_eq 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<eqEnabled>[01]),(?<band1Enabled>[01]),(?<filterType1>[012]),(?<frequency1>(?:0|[1-9]\\d*)),(?<gain1>(?:0|[1-9]\\d*)),(?<q1>(?:0|[1-9]\\d*)),(?<band2Enabled>[01]),(?<frequency2>(?:0|[1-9]\\d*)),(?<gain2>(?:0|[1-9]\\d*)),(?<q2>(?:0|[1-9]\\d*)),(?<band3Enabled>[01]),(?<frequency3>(?:0|[1-9]\\d*)),(?<gain3>(?:0|[1-9]\\d*)),(?<q3>(?:0|[1-9]\\d*)),(?<band4Enabled>[01]),(?<filterType4>[012]),(?<frequency4>(?:0|[1-9]\\d*)),(?<gain4>(?:0|[1-9]\\d*)),(?<q4>(?:0|[1-9]\\d*)),(?<eqMode>[01])$";
  Pattern pattern = Pattern.compile(regex);
  Matcher matcher = pattern.matcher(message);
  if (!matcher.matches()) {
    log.info("Message did not match success pattern: {}", message);
    return;
  }

  String finalPath = "voiceLiftEqMode";

  // The mode digit is the reported value; the band fields are not sent.
  Object finalValue = matcher.group("eqMode");

   // A label's position in this array is the index the adapter receives: 0 or 1.
   String[] updateOptions = {"Easy Mode", "Expert Mode"};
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
          // For eqMode "1", parseInt gives 1, which is below the array length 2, so 1 is sent.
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
