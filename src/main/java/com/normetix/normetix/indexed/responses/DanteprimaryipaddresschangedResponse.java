/*
 * Reads the twelve-field g_network_dante status line shared with the other network handlers. It
 * forwards only the fourth field, dantePrimaryIpAddress, to the adapter unchanged.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class DanteprimaryipaddresschangedResponse.
 */
public class DanteprimaryipaddresschangedResponse extends Response {

	/**
	 * Instantiates a new danteprimaryipaddresschanged response.
	 *
	 * @param adapter
	 *            the adapter
	 */
	public DanteprimaryipaddresschangedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Danteprimaryipaddresschanged logic...");
		// The address field is any run of non-comma characters and is not validated as an address.
		// Only the count of exactly twelve fields decides whether the line is accepted.
		Pattern pattern = Pattern.compile(
				"^g_network_dante 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<danteNetworkMode>[^,]*),(?<danteLatency>[^,]*),(?<dantePrimaryIpMode>[^,]*),(?<dantePrimaryIpAddress>[^,]*),(?<dantePrimarySubnetMask>[^,]*),(?<dantePrimaryGatewayAddress>[^,]*),(?<remaining1>[^,]*),(?<remaining2>[^,]*),(?<remaining3>[^,]*),(?<remaining4>[^,]*),(?<remaining5>[^,]*),(?<remaining6>[^,]*)$");
		Matcher matcher = pattern.matcher(message);
		if (matcher.matches()) {
			Object finalValue = matcher.group("dantePrimaryIpAddress");
			/** CAPTURE GROUPS **/
			String finalPath = "dantePrimaryIpAddress";
			// The raw captured text is stored directly under dantePrimaryIpAddress, with no
			// convertValue step.
			adapter.update(finalPath, finalValue);
		} else {
			// Lines with a different prefix or field count end here without any update.
			log.info("Message did not match success pattern: {}", message);
		}
	}
}
