/*
 * Checks whether a message has the form of a command token followed by NAK and one of nine listed
 * two-digit error codes.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommandnakResponse extends Response {
	public CommandnakResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Commandnak logic...");

		// Success pattern regex:
		// ^(?<command>\S+) NAK (?<errorCode>01|02|03|04|05|90|92|93|99)$
		Pattern pattern = Pattern.compile("^(?<command>\\S+) NAK (?<errorCode>01|02|03|04|05|90|92|93|99)$");
		Matcher matcher = pattern.matcher(message);

		// A matching line makes the method return without any adapter update or further log. Only
		// a non-matching line gets the info entry, for example a code such as 06 that is not in
		// the list.
		if (!matcher.matches()) {
			log.info("Message did not match success pattern: {}", message);
			return;
		}
	}
}
