/*
 * Handles a camera-preset status line by matching the whole message against a fixed layout: a
 * two-hex-digit unit number, a home entry and fifteen comma-separated group entries. Only the
 * seventh group's value is published, to the adapter under the cameraPresetGroup7 path. A message
 * that does not fit is logged and dropped without touching the adapter. The log, adapter and
 * convertValue members used here are inherited from Response.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Camerapresetgroup7changedResponse extends Response {
	public Camerapresetgroup7changedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Camerapresetgroup7changed logic...");

		// Success pattern regex:
		// ^g_camera_preset 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<home>HOME|(?:[1-9]|[1-9][0-9]|100)),(?<group1>[1-9]|[1-9][0-9]|100),(?<group2>[1-9]|[1-9][0-9]|100),(?<group3>[1-9]|[1-9][0-9]|100),(?<group4>[1-9]|[1-9][0-9]|100),(?<group5>[1-9]|[1-9][0-9]|100),(?<group6>[1-9]|[1-9][0-9]|100),(?<group7>[1-9]|[1-9][0-9]|100),(?<group8>[1-9]|[1-9][0-9]|100),(?<group9>[1-9]|[1-9][0-9]|100),(?<group10>[1-9]|[1-9][0-9]|100),(?<group11>[1-9]|[1-9][0-9]|100),(?<group12>[1-9]|[1-9][0-9]|100),(?<group13>[1-9]|[1-9][0-9]|100),(?<group14>[1-9]|[1-9][0-9]|100),(?<group15>[1-9]|[1-9][0-9]|100)$
		Pattern pattern = Pattern.compile(
				"^g_camera_preset 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<home>HOME|(?:[1-9]|[1-9][0-9]|100)),(?<group1>[1-9]|[1-9][0-9]|100),(?<group2>[1-9]|[1-9][0-9]|100),(?<group3>[1-9]|[1-9][0-9]|100),(?<group4>[1-9]|[1-9][0-9]|100),(?<group5>[1-9]|[1-9][0-9]|100),(?<group6>[1-9]|[1-9][0-9]|100),(?<group7>[1-9]|[1-9][0-9]|100),(?<group8>[1-9]|[1-9][0-9]|100),(?<group9>[1-9]|[1-9][0-9]|100),(?<group10>[1-9]|[1-9][0-9]|100),(?<group11>[1-9]|[1-9][0-9]|100),(?<group12>[1-9]|[1-9][0-9]|100),(?<group13>[1-9]|[1-9][0-9]|100),(?<group14>[1-9]|[1-9][0-9]|100),(?<group15>[1-9]|[1-9][0-9]|100)$");
		Matcher matcher = pattern.matcher(message);

		// matches() must cover the entire message, so any of these fails the check and ends the
		// method after an info log: a trailing space, a value of 0 or 101, a leading zero such as
		// 07, or HOME in any slot but the first.
		if (!matcher.matches()) {
			log.info("Message did not match success pattern: {}", message);
			return;
		}

		// Only group7 is used, and the alternatives limit it to 1 through 100. Example: for
		// g_camera_preset 0000 0A NC HOME,1,2,3,4,5,6,100,8,9,10,11,12,13,14,15 it holds the text
		// 100.
		Object finalValue = matcher.group("group7");

		String finalPath = "cameraPresetGroup7";

		if (finalValue instanceof Integer || finalValue instanceof List) {
			adapter.update(finalPath, finalValue);
		} else {
			// The captured text goes through the inherited convertValue before the update, so the
			// example above reaches the adapter as convertValue of 100 under cameraPresetGroup7.
			adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
		}
	}
}
