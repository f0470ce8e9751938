/*
 * Handles a Dante network status line made of twelve comma-separated fields and publishes only the
 * latency field under danteLatency. The latency is stored as an index into a fixed list of five
 * latency labels when it can be read that way: the device digits 1 to 5, the tokens
 * SetdantenetworkCommand sends, give 0 to 4. Otherwise the inherited convertValue result is
 * stored.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DantelatencychangedResponse extends Response {
	public DantelatencychangedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Dantelatencychanged logic...");

		// Success pattern regex:
		// ^g_network_dante 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<danteNetworkMode>[^,]*),(?<danteLatency>[^,]*),(?<dantePrimaryIpMode>[^,]*),(?<dantePrimaryIpAddress>[^,]*),(?<dantePrimarySubnetMask>[^,]*),(?<dantePrimaryGatewayAddress>[^,]*),(?<remaining1>[^,]*),(?<remaining2>[^,]*),(?<remaining3>[^,]*),(?<remaining4>[^,]*),(?<remaining5>[^,]*),(?<remaining6>[^,]*)$
		Pattern pattern = Pattern.compile(
				"^g_network_dante 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<danteNetworkMode>[^,]*),(?<danteLatency>[^,]*),(?<dantePrimaryIpMode>[^,]*),(?<dantePrimaryIpAddress>[^,]*),(?<dantePrimarySubnetMask>[^,]*),(?<dantePrimaryGatewayAddress>[^,]*),(?<remaining1>[^,]*),(?<remaining2>[^,]*),(?<remaining3>[^,]*),(?<remaining4>[^,]*),(?<remaining5>[^,]*),(?<remaining6>[^,]*)$");
		Matcher matcher = pattern.matcher(message);

		// Every field is [^,]*, so fields may be empty, but exactly twelve of them must be
		// present. Eleven or thirteen comma-separated values fail the match.
		if (!matcher.matches()) {
			log.info("Message did not match success pattern: {}", message);
			return;
		}

		Object finalValue = matcher.group("danteLatency");

		String finalPath = "danteLatency";

		// apply regex option transformations/lookups
		String[] updateOptions = { "250usec", "500usec", "1msec", "2msec", "5msec" };
		// The device digit at position i stands for the label at position i.
		String[] wireOptions = { "1", "2", "3", "4", "5" };
		// if regex captured an int and it is within bounds, use it
		if (finalValue instanceof Integer) {
			int idx = (Integer) finalValue;
			if (idx >= 0 && idx < updateOptions.length) {
				adapter.update(finalPath, idx);
				return;
			}
			adapter.update(finalPath, finalValue);
			return;
		} else {
			// Otherwise try parsing as integer or match against update strings
			String rawValue = String.valueOf(finalValue);
			// The device digit is looked up first. Example: 2 is found at position 1 (500usec).
			int wireIdx = Arrays.asList(wireOptions).indexOf(rawValue);
			Integer updateedValue = wireIdx >= 0 ? Integer.valueOf(wireIdx) : null;
			// then a numeric parse, on the trimmed text
			if (updateedValue == null) {
				try {
					updateedValue = Integer.parseInt(rawValue.trim());
				} catch (NumberFormatException ignored) {
					// not a number, fallthrough to look up by string
				}
			}
			// Text that is not a number, or a number outside 0 to 4, is looked up by exact label.
			// This lookup uses the untrimmed text, so 1msec gives index 2, but 1msec with a
			// leading space gives -1.
			if (updateedValue == null || updateedValue < 0 || updateedValue >= updateOptions.length) {
				// try matching update strings
				updateedValue = Arrays.asList(updateOptions).indexOf(rawValue);
			}
			// indexOf never returns null, so here only the range decides. Example: 7 parses but is
			// out of range, its label lookup gives -1, and it falls to the else branch.
			if (updateedValue != null && updateedValue >= 0 && updateedValue < updateOptions.length) {
				adapter.update(finalPath, updateedValue);
			} else {
				// Values that are neither a valid index nor a known label are stored as
				// convertValue of the raw text, so 7 reaches the adapter as convertValue of 7
				// rather than as an index.
				Object converted = convertValue(rawValue);
				adapter.update(finalPath, converted);
			}
			return;
		}
	}
}
