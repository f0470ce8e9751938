/*
 * Handles a g_gainshare_mode line carrying a 0 or 1 flag and stores it under gainshareMode as an
 * index into the labels "Standalone" and "Link". The wire text is resolved through wireOptions
 * first, then by numeric parse, then by exact label, with convertValue as the last resort.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class GainsharemodechangedResponse.
 */
public class GainsharemodechangedResponse extends Response {

	/**
	 * Instantiates a new gainsharemodechanged response.
	 *
	 * @param adapter
	 *            the adapter
	 */
	public GainsharemodechangedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Gainsharemodechanged logic...");
		// Only a single 0 or 1 after "NC" is accepted. Anything else leaves gainshareMode
		// unchanged and is logged.
		Pattern pattern = Pattern.compile("^g_gainshare_mode 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<gainshareMode>[01])$");
		Matcher matcher = pattern.matcher(message);
		if (matcher.matches()) {
			Object finalValue = matcher.group("gainshareMode");
			/** CAPTURE GROUPS **/
			String finalPath = "gainshareMode";
			// Index 0 stands for "Standalone" and 1 for "Link".
			String[] updateOptions = { "Standalone", "Link" };
			// Each entry gives the wire text for the label at the same position in updateOptions,
			// so the two arrays must stay the same length and order.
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
// The wire lookup runs first. Since the pattern admits only 0 or 1, a matched "1" resolves here to
// index 1 and is stored.
int wireIdx = java.util.Arrays.asList(wireOptions).indexOf(raw);
if (wireIdx >= 0) {
    idxFromOptions = Integer.valueOf(wireIdx);
}
if (idxFromOptions == null) {
    try {
        // A trimmed numeric parse is the second attempt; a value it cannot parse leaves the index
        // null.
        idxFromOptions = Integer.parseInt(raw.trim());
    } catch (NumberFormatException e) {
        idxFromOptions = null;
    }
    // Numbers outside 0..1 are cleared so they fall through to the label lookup.
    if (idxFromOptions != null && (idxFromOptions.intValue() < 0 || idxFromOptions.intValue() >= updateOptions.length)) {
        idxFromOptions = null;
    }
}
if (idxFromOptions != null) {
    adapter.update(finalPath, idxFromOptions);
} else {
    // An exact label match such as "Link" stores 1. Any other text is passed to convertValue.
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
