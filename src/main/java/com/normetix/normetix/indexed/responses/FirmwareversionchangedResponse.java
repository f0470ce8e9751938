/*
 * Matches a g_firmware_version line and stores its version text under firmwareVersion.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class FirmwareversionchangedResponse.
 */
public class FirmwareversionchangedResponse extends Response {

	/**
	 * Instantiates a new firmwareversionchanged response.
	 *
	 * @param adapter
	 *            the adapter
	 */
	public FirmwareversionchangedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Firmwareversionchanged logic...");
		// The version must be three two-digit groups separated by dots, such as 01.02.03. A
		// single-digit group such as 1.02.03 rejects the line.
		Pattern pattern = Pattern.compile(
				"^g_firmware_version 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<version>\\d{2}\\.\\d{2}\\.\\d{2})$");
		Matcher matcher = pattern.matcher(message);
		if (matcher.matches()) {
			Object finalValue = matcher.group("version");
			/** CAPTURE GROUPS **/
			String finalPath = "firmwareVersion";
			// The version is stored as the captured text, leading zeros included, with no
			// conversion.
			adapter.update(finalPath, finalValue);
		} else {
			log.info("Message did not match success pattern: {}", message);
		}
	}
}
