/*
 * Handles a g_network_dante status line. It takes the third field, dantePrimaryIpMode, and stores
 * it under dantePrimaryIpMode as an index into the labels "Auto" and "Static". The mapping tries a
 * numeric parse first, then an exact label match, and passes anything else through convertValue.
 * It uses the same twelve-field layout as the other network handlers.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class DanteprimaryipmodechangedResponse.
 */
public class DanteprimaryipmodechangedResponse extends Response {

	/**
	 * Instantiates a new danteprimaryipmodechanged response.
	 *
	 * @param adapter
	 *            the adapter
	 */
	public DanteprimaryipmodechangedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Danteprimaryipmodechanged logic...");
		// Exactly twelve comma-separated fields must follow the unit number and "NC", or nothing
		// is stored. Any field may be empty.
		Pattern pattern = Pattern.compile(
				"^g_network_dante 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<danteNetworkMode>[^,]*),(?<danteLatency>[^,]*),(?<dantePrimaryIpMode>[^,]*),(?<dantePrimaryIpAddress>[^,]*),(?<dantePrimarySubnetMask>[^,]*),(?<dantePrimaryGatewayAddress>[^,]*),(?<remaining1>[^,]*),(?<remaining2>[^,]*),(?<remaining3>[^,]*),(?<remaining4>[^,]*),(?<remaining5>[^,]*),(?<remaining6>[^,]*)$");
		Matcher matcher = pattern.matcher(message);
		if (matcher.matches()) {
			Object finalValue = matcher.group("dantePrimaryIpMode");
			/** CAPTURE GROUPS **/
			String finalPath = "dantePrimaryIpMode";
			// Index 0 stands for "Auto" and 1 for "Static"; the index, not the label, is what gets
			// stored.
			String[] updateOptions = { "Auto", "Static" };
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
        // Trimming lets padded numbers such as " 0" parse. Non-numeric text, an empty field, or a
        // number too large for an int throws and leaves the index null.
        idxFromOptions = Integer.parseInt(raw.trim());
    } catch (NumberFormatException e) {
        idxFromOptions = null;
    }
    // Only 0 or 1 survives the range check. For example, "5" is cleared here and then tried as a
    // label.
    if (idxFromOptions != null && (idxFromOptions.intValue() < 0 || idxFromOptions.intValue() >= updateOptions.length)) {
        idxFromOptions = null;
    }
}
if (idxFromOptions != null) {
    adapter.update(finalPath, idxFromOptions);
} else {
    // An exact label match gives its position, so "Static" stores 1. Anything unlisted goes to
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
