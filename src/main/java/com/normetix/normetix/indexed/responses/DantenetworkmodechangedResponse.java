/*
 * Handles a g_network_dante status line. It matches the whole line against a fixed twelve-field
 * layout and takes the danteNetworkMode field. That field is reported to the adapter under the
 * path danteNetworkMode as an index into a two-entry option list. The other g_network_dante
 * handlers in this package parse the same layout, and each keeps a different field.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class DantenetworkmodechangedResponse.
 */
public class DantenetworkmodechangedResponse extends Response {

	/**
	 * Instantiates a new dantenetworkmodechanged response.
	 *
	 * @param adapter
	 *            the adapter
	 */
	public DantenetworkmodechangedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Dantenetworkmodechanged logic...");
		// The line must match in full: the literal prefix, a two-hex-digit unit number, "NC", then
		// exactly twelve comma-separated fields, any of which may be empty. A line with eleven or
		// thirteen fields is rejected and only logged.
		Pattern pattern = Pattern.compile(
				"^g_network_dante 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<danteNetworkMode>[^,]*),(?<danteLatency>[^,]*),(?<dantePrimaryIpMode>[^,]*),(?<dantePrimaryIpAddress>[^,]*),(?<dantePrimarySubnetMask>[^,]*),(?<dantePrimaryGatewayAddress>[^,]*),(?<remaining1>[^,]*),(?<remaining2>[^,]*),(?<remaining3>[^,]*),(?<remaining4>[^,]*),(?<remaining5>[^,]*),(?<remaining6>[^,]*)$");
		Matcher matcher = pattern.matcher(message);
		if (matcher.matches()) {
			Object finalValue = matcher.group("danteNetworkMode");
			/** CAPTURE GROUPS **/
			String finalPath = "danteNetworkMode";
			// The position in this array is the value stored: index 0 stands for "Single Cable"
			// and 1 for "Split". The device digits at the same positions are 0 and 2, the tokens
			// SetdantenetworkCommand sends.
			String[] updateOptions = { "Single Cable", "Split" };
			String[] wireOptions = { "0", "2" };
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
				int wireIdx = java.util.Arrays.asList(wireOptions).indexOf(raw);
				Integer idxFromOptions = wireIdx >= 0 ? Integer.valueOf(wireIdx) : null;
if (idxFromOptions == null) {
    try {
        // Failing the digit lookup, a number is tried, after trimming, so "1" or " 1" yields 1.
        // Text that is not a number leaves the index null.
        idxFromOptions = Integer.parseInt(raw.trim());
    } catch (NumberFormatException e) {
        idxFromOptions = null;
    }
    // Numbers outside 0..1 are dropped so they can still be tried as a label or stored through
    // convertValue. For example, " 3" parses but falls through to the label lookup.
    if (idxFromOptions != null && (idxFromOptions.intValue() < 0 || idxFromOptions.intValue() >= updateOptions.length)) {
        idxFromOptions = null;
    }
}
if (idxFromOptions != null) {
    adapter.update(finalPath, idxFromOptions);
} else {
    // The label match is exact and untrimmed: "Split" gives 1, but "split" or "Split " finds
    // nothing and goes to convertValue.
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
