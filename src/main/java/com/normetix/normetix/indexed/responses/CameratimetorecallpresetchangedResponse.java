/*
 * Parses a camera-control status line carrying a recall time, a go-home flag and a go-home time.
 * It publishes only the recall time, passed through the inherited convertValue, under
 * cameraTimeToRecallPreset. A line that does not match is logged and ignored.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CameratimetorecallpresetchangedResponse extends Response {
	public CameratimetorecallpresetchangedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Cameratimetorecallpresetchanged logic...");

		// Success pattern regex:
		// ^g_camera_control 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<recallTime>[1-9]\d*),(?<goHomeEnabled>[01]),(?<goHomeTime>[1-9]\d*)$
		Pattern pattern = Pattern.compile(
				"^g_camera_control 0000 (?<unitId>[0-9A-Fa-f]{2}) NC (?<recallTime>[1-9]\\d*),(?<goHomeEnabled>[01]),(?<goHomeTime>[1-9]\\d*)$");
		Matcher matcher = pattern.matcher(message);

		// Both times must be positive integers with no leading zero and the flag must be 0 or 1,
		// so a time of 0 or a flag of 2 stops processing here.
		if (!matcher.matches()) {
			log.info("Message did not match success pattern: {}", message);
			return;
		}

		// Example: for g_camera_control 0000 01 NC 5,1,30 this holds 5, which reaches the adapter
		// as convertValue of 5.
		Object finalValue = matcher.group("recallTime");

		String finalPath = "cameraTimeToRecallPreset";

		if (finalValue instanceof Integer || finalValue instanceof List) {
			adapter.update(finalPath, finalValue);
		} else {
			adapter.update(finalPath, convertValue(String.valueOf(finalValue)));
		}
	}
}
