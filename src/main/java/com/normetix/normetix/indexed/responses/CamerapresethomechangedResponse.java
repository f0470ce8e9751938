/*
 * Handles a camera-preset status line by matching the whole message against the same fifteen-group
 * layout the group handlers use, and publishes only the home entry to the adapter under
 * cameraPresetHome. A message that does not fit is logged at info level and no update is made. The
 * log and adapter members used here are inherited from Response.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CamerapresethomechangedResponse extends Response {
	public CamerapresethomechangedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Camerapresethomechanged logic...");

		// Success pattern regex:
		// ^g_camera_preset 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<home>HOME|(?:[1-9]|[1-9][0-9]|100)),(?<group1>[1-9]|[1-9][0-9]|100),(?<group2>[1-9]|[1-9][0-9]|100),(?<group3>[1-9]|[1-9][0-9]|100),(?<group4>[1-9]|[1-9][0-9]|100),(?<group5>[1-9]|[1-9][0-9]|100),(?<group6>[1-9]|[1-9][0-9]|100),(?<group7>[1-9]|[1-9][0-9]|100),(?<group8>[1-9]|[1-9][0-9]|100),(?<group9>[1-9]|[1-9][0-9]|100),(?<group10>[1-9]|[1-9][0-9]|100),(?<group11>[1-9]|[1-9][0-9]|100),(?<group12>[1-9]|[1-9][0-9]|100),(?<group13>[1-9]|[1-9][0-9]|100),(?<group14>[1-9]|[1-9][0-9]|100),(?<group15>[1-9]|[1-9][0-9]|100)$
		Pattern pattern = Pattern.compile(
				"^g_camera_preset 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<home>HOME|(?:[1-9]|[1-9][0-9]|100)),(?<group1>[1-9]|[1-9][0-9]|100),(?<group2>[1-9]|[1-9][0-9]|100),(?<group3>[1-9]|[1-9][0-9]|100),(?<group4>[1-9]|[1-9][0-9]|100),(?<group5>[1-9]|[1-9][0-9]|100),(?<group6>[1-9]|[1-9][0-9]|100),(?<group7>[1-9]|[1-9][0-9]|100),(?<group8>[1-9]|[1-9][0-9]|100),(?<group9>[1-9]|[1-9][0-9]|100),(?<group10>[1-9]|[1-9][0-9]|100),(?<group11>[1-9]|[1-9][0-9]|100),(?<group12>[1-9]|[1-9][0-9]|100),(?<group13>[1-9]|[1-9][0-9]|100),(?<group14>[1-9]|[1-9][0-9]|100),(?<group15>[1-9]|[1-9][0-9]|100)$");
		Matcher matcher = pattern.matcher(message);

		// The home slot accepts either the literal HOME or a number from 1 to 100. Every group
		// slot must also hold 1 to 100 for the message to match, so a bad group value blocks the
		// home update too.
		if (!matcher.matches()) {
			log.info("Message did not match success pattern: {}", message);
			return;
		}

		// Example: for g_camera_preset 0000 1F NC HOME,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15 this
		// holds HOME, and for the same line starting with 12, it holds 12.
		Object finalValue = matcher.group("home");

		String finalPath = "cameraPresetHome";

		// Unlike the group handlers, there is no convertValue step, so the adapter receives the
		// captured text as is: either HOME or a digit string.
		adapter.update(finalPath, finalValue);
	}
}
