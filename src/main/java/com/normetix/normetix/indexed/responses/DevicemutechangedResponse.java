/*
 * Handles the single-field form of a g_audio_system line and stores its 0 or 1 mute flag under
 * deviceMute.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class DevicemutechangedResponse.
 */
public class DevicemutechangedResponse extends Response {

	/**
	 * Instantiates a new devicemutechanged response.
	 *
	 * @param adapter
	 *            the adapter
	 */
	public DevicemutechangedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Devicemutechanged logic...");
		// Exactly one field may follow "NC". The nine-field g_audio_system status line fails this
		// pattern and is handled by Dantetx6signalchangedResponse.
		Pattern pattern = Pattern.compile(
				"^g_audio_system 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<mute>[01])$");
		Matcher matcher = pattern.matcher(message);
		if (matcher.matches()) {
			Object finalValue = matcher.group("mute");
			/** CAPTURE GROUPS **/
			String finalPath = "deviceMute";
			if (finalValue instanceof Integer || finalValue instanceof List) {
				adapter.update(finalPath, finalValue);
			} else {
				// The flag text, "0" or "1", goes through convertValue rather than an index
				// lookup, since no label list applies here.
				adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
			}
		} else {
			log.info("Message did not match success pattern: {}", message);
		}
	}
}
