/*
 * Handles the nine-field g_audio_system status line, picks out its fifth field tx6, and stores it
 * under danteTx6Signal as an index into two labels. DevicemutechangedResponse also handles this
 * prefix but expects a single field, so a given line matches at most one of the two patterns.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class Dantetx6signalchangedResponse.
 */
public class Dantetx6signalchangedResponse extends Response {

	/**
	 * Instantiates a new dantetx6signalchanged response.
	 *
	 * @param adapter
	 *            the adapter
	 */
	public Dantetx6signalchangedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Dantetx6signalchanged logic...");
		// Every field must be valid for tx6 to be stored. The four reserved fields are free text.
		// tx6 is 0 or 1, beamSensitivity is 0 to 2, and autoAttenuation is 0 or 1.
		// attenuationLevel is a whole number with no leading zero. holdTime is 0 to 100 with no
		// leading zero.
		Pattern pattern = Pattern.compile(
				"^g_audio_system 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<reserved1>[^,]*),(?<reserved2>[^,]*),(?<reserved3>[^,]*),(?<reserved4>[^,]*),(?<tx6>[01]),(?<beamSensitivity>[012]),(?<autoAttenuation>[01]),(?<attenuationLevel>(?:0|[1-9]\\d*)),(?<holdTime>(?:0|[1-9]\\d?|100))$");
		Matcher matcher = pattern.matcher(message);
		if (matcher.matches()) {
			Object finalValue = matcher.group("tx6");
			/** CAPTURE GROUPS **/
			String finalPath = "danteTx6Signal";
			// 0 stands for "Automix" and 1 for "Priority 5"; the index is what gets stored.
			String[] updateOptions = { "Automix", "Priority 5" };
			if (finalValue instanceof Integer) {
				int idx = ((Integer) finalValue).intValue();
				if (idx >= 0 && idx < updateOptions.length) {
					adapter.update(finalPath, idx);
				} else {
					// fallback to object value if out-of-range
					adapter.update(finalPath, finalValue);
				}
			} else {
				String raw = String.valueOf(finalValue);
				Integer idxFromOptions = null;
if (idxFromOptions == null) {
    try {
        // With tx6 limited to 0 or 1 by the pattern, this parse always succeeds and passes the
        // range check. For example, "1" stores index 1.
        idxFromOptions = Integer.parseInt(raw.trim());
    } catch (NumberFormatException e) {
        idxFromOptions = null;
    }
    if (idxFromOptions != null && (idxFromOptions.intValue() < 0 || idxFromOptions.intValue() >= updateOptions.length)) {
        idxFromOptions = null;
    }
}
if (idxFromOptions != null) {
    adapter.update(finalPath, idxFromOptions);
} else {
    // The label lookup is exact, so "Automix" gives 0. Any unlisted text goes to convertValue
    // instead.
    int optIdx = java.util.Arrays.asList(updateOptions).indexOf(raw);
    if (optIdx >= 0) {
        adapter.update(finalPath, Integer.valueOf(optIdx));
    } else {
        // no acceptable numeric index available - store converted object value
        adapter.update(finalPath, convertValue(raw));
    }
}

			}
		} else {
			log.info("Message did not match success pattern: {}", message);
		}
	}
}
