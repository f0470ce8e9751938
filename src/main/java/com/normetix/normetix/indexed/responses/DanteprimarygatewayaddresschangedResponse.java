/*
 * Reads the same twelve-field g_network_dante status line as the other network handlers. It
 * forwards only the sixth field, dantePrimaryGatewayAddress, to the adapter unchanged.
 */
package com.normetix.normetix.indexed.responses;

import com.normetix.normetix.indexed.NormetixAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class DanteprimarygatewayaddresschangedResponse.
 */
public class DanteprimarygatewayaddresschangedResponse extends Response {

	/**
	 * Instantiates a new danteprimarygatewayaddresschanged response.
	 *
	 * @param adapter
	 *            the adapter
	 */
	public DanteprimarygatewayaddresschangedResponse(NormetixAdapter adapter) {
		super(adapter);
	}

	@Override
	public void process(String message) {
		log.debug("Processing Danteprimarygatewayaddresschanged logic...");
		// Fields are split purely on commas, so the gateway value is whatever text lies between
		// the fifth and sixth commas. It is not checked to be an address and may be empty.
		Pattern pattern = Pattern.compile(
				"^g_network_dante 0000 (?<unitNo>[0-9A-Fa-f]{2}) NC (?<danteNetworkMode>[^,]*),(?<danteLatency>[^,]*),(?<dantePrimaryIpMode>[^,]*),(?<dantePrimaryIpAddress>[^,]*),(?<dantePrimarySubnetMask>[^,]*),(?<dantePrimaryGatewayAddress>[^,]*),(?<remaining1>[^,]*),(?<remaining2>[^,]*),(?<remaining3>[^,]*),(?<remaining4>[^,]*),(?<remaining5>[^,]*),(?<remaining6>[^,]*)$");
		Matcher matcher = pattern.matcher(message);
		if (matcher.matches()) {
			Object finalValue = matcher.group("dantePrimaryGatewayAddress");
			/** CAPTURE GROUPS **/
			String finalPath = "dantePrimaryGatewayAddress";
			// The captured string is passed as is, with no convertValue step and no option list.
			adapter.update(finalPath, finalValue);
		} else {
			// A line that does not match leaves the adapter untouched and is only logged at info
			// level.
			log.info("Message did not match success pattern: {}", message);
		}
	}
}
