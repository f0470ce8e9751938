/*
 * Accepts a device id report under either the GDID or the g_deviceid prefix and stores the
 * four-hex-digit id under deviceId.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class DeviceidchangedResponse.
 */
public class DeviceidchangedResponse extends Response {

	/**
	 * Instantiates a new deviceidchanged response.
	 *
	 * @param adapter
	 *            the adapter
	 */
	public DeviceidchangedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Deviceidchanged logic...");
		// The alternatives bound the id to hex 0000 through 03E7, which is 0 to 999 decimal. The
		// last branch needs an uppercase E, so 03e5 is rejected while 03d5 is accepted.
		Pattern pattern = Pattern.compile(
				"^(?:GDID|g_deviceid) 0000 (?<unit>[0-9A-Fa-f]{2}) NC (?<deviceId>(?:000[0-9A-Fa-f]|00[1-9A-Fa-f][0-9A-Fa-f]|0[1-2][0-9A-Fa-f]{2}|03[0-9A-Da-d][0-9A-Fa-f]|03E[0-7]))$");

		Matcher matcher = pattern.matcher(message);
		if (matcher.matches()) {
			Object finalValue = matcher.group("deviceId");
			/** CAPTURE GROUPS **/
			String finalPath = "deviceId";
			// The id is stored as its raw text, such as "03E7", with no convertValue step.
			adapter.update(finalPath, finalValue);
		} else {
			log.info("Message did not match success pattern: {}", message);
		}
	}
}
