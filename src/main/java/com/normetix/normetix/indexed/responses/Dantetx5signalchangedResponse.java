/*
 * Handles a g_dante_tx5 line carrying a single 0 or 1 flag and stores it under danteTx5Signal as
 * an index into two labels. The wire text is mapped to an index in this order: through
 * wireOptions, then by numeric parse, then by exact label. Anything left over goes through
 * convertValue.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class Dantetx5signalchangedResponse.
 */
public class Dantetx5signalchangedResponse extends Response {

	/**
	 * Instantiates a new dantetx5signalchanged response.
	 *
	 * @param adapter
	 *            the adapter
	 */
	public Dantetx5signalchangedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Dantetx5signalchanged logic...");
		// Only 0 or 1 is accepted after the unit id and "NC". Any other value or trailing text
		// fails the whole line, which is then only logged.
		Pattern pattern = Pattern.compile("^g_dante_tx5 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<tx5>[01])$");
		Matcher matcher = pattern.matcher(message);
		if (matcher.matches()) {
			Object finalValue = matcher.group("tx5");
			/** CAPTURE GROUPS **/
			String finalPath = "danteTx5Signal";
			String[] updateOptions = { "Priority4",
					"Voice Lift Processing Level 1 output" };
			// wireOptions holds the on-the-wire form of each entry of updateOptions at the same
			// position. "0" stands for "Priority4" and "1" for "Voice Lift Processing Level 1
			// output".
			String[] wireOptions = { "0", "1" };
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
// The wire text is looked up first. Because the pattern admits only 0 or 1, a matched line such as
// "1" gives index 1 here, which is then stored directly.
int wireIdx = java.util.Arrays.asList(wireOptions).indexOf(raw);
if (wireIdx >= 0) {
    idxFromOptions = Integer.valueOf(wireIdx);
}
if (idxFromOptions == null) {
    try {
        idxFromOptions = Integer.parseInt(raw.trim());
    } catch (NumberFormatException e) {
        idxFromOptions = null;
    }
    // A parsed number is kept only within 0..1. For example, "2" would be cleared and then tried
    // as a label.
    if (idxFromOptions != null && (idxFromOptions.intValue() < 0 || idxFromOptions.intValue() >= updateOptions.length)) {
        idxFromOptions = null;
    }
}
if (idxFromOptions != null) {
    adapter.update(finalPath, idxFromOptions);
} else {
    // Labels must match exactly, spacing and case included. Unlisted text is passed to
    // convertValue.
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
