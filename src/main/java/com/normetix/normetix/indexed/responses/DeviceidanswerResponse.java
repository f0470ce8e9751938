/*
 * Handles a g_deviceid reply whose value is two hex digits and records it under a path that itself
 * contains that value.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class DeviceidanswerResponse.
 */
public class DeviceidanswerResponse extends Response {

	/**
	 * Instantiates a new deviceidanswer response.
	 *
	 * @param adapter
	 *            the adapter
	 */
	public DeviceidanswerResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Deviceidanswer logic...");
		// Both the unit id and the device id must be exactly two hex digits. The four-digit
		// g_deviceid form is handled by DeviceidchangedResponse instead.
		Pattern pattern = Pattern.compile("^g_deviceid 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<deviceId>[0-9A-Fa-f]{2})$");
		Matcher matcher = pattern.matcher(message);
		if (matcher.matches()) {
			Object deviceId = matcher.group("deviceId");
			String finalPath = "deviceId/deviceIdAnswer/%s";
			// The id serves as both part of the key and the value: "0A" produces the path
			// deviceId/deviceIdAnswer/0A.
			finalPath = String.format(finalPath, deviceId);
			if (deviceId instanceof Integer || deviceId instanceof List) {
				adapter.update(finalPath, deviceId);
			} else {
				// The value stored at that path is convertValue applied to the same captured text.
				adapter.update(finalPath, convertValue(String.valueOf(deviceId)));
			}
		} else {
			log.info("Message did not match success pattern: {}", message);
		}
	}
}
