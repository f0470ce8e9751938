/*
 * Reads the twelve-field g_network_dante status line used by the other network handlers. It
 * forwards only the fifth field, dantePrimarySubnetMask, to the adapter unchanged.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class DanteprimarysubnetmaskchangedResponse.
 */
public class DanteprimarysubnetmaskchangedResponse extends Response {

	/**
	 * Instantiates a new danteprimarysubnetmaskchanged response.
	 *
	 * @param adapter
	 *            the adapter
	 */
	public DanteprimarysubnetmaskchangedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Danteprimarysubnetmaskchanged logic...");
		// The subnet mask is taken as whatever sits between the fourth and fifth commas, with no
		// format check. An empty field still matches.
		Pattern pattern = Pattern.compile(
				"^g_network_dante 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<danteNetworkMode>[^,]*),(?<danteLatency>[^,]*),(?<dantePrimaryIpMode>[^,]*),(?<dantePrimaryIpAddress>[^,]*),(?<dantePrimarySubnetMask>[^,]*),(?<dantePrimaryGatewayAddress>[^,]*),(?<remaining1>[^,]*),(?<remaining2>[^,]*),(?<remaining3>[^,]*),(?<remaining4>[^,]*),(?<remaining5>[^,]*),(?<remaining6>[^,]*)$");
		Matcher matcher = pattern.matcher(message);
		if (matcher.matches()) {
			Object finalValue = matcher.group("dantePrimarySubnetMask");
			/** CAPTURE GROUPS **/
			String finalPath = "dantePrimarySubnetMask";
			// The raw text is stored under dantePrimarySubnetMask with no conversion.
			adapter.update(finalPath, finalValue);
		} else {
			// A non-matching line only produces an info log entry; the stored state stays as it
			// was.
			log.info("Message did not match success pattern: {}", message);
		}
	}
}
