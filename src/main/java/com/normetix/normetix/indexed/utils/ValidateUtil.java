/*
 * Static checks for configuration input: whether a string is a dotted address or a resolvable host
 * name, whether a value is in an allowed list, and whether a number, given directly or as text,
 * lies in an inclusive range.
 */
package com.normetix.normetix.indexed.utils;

import java.net.InetAddress;

/**
 *  The following class provides common validation setting/configuration
 * methods.  
 *
 */
public class ValidateUtil {

	/*
	 * Validate if the given string is a valid IPv4 Address or a resolvable host.
	 */
	public static final boolean isValidIP(String ip) {
		boolean bValid = false;
		if (ip != null && ip.length() > 0) {
			if (StringUtils.contains(ip, ".")) {
				String[] octets = ip.split("\\.");
				boolean bIPv4 = octets.length == 4;
				int octet = 0;
				for (int i = 0; i < octets.length; i++) {
					octet = NumericUtil.ATOI(octets[i].trim());
					if (octet < 0 || octet > 255) {
						bIPv4 = false;
						break;
					}
				}
				if (bIPv4) {
					return true;
				}
			}

			try {
				// InetAddress.getByName may block on a DNS query, and any exception, such as an
				// unknown host, yields false.
				InetAddress addr = InetAddress.getByName(ip);
				if (addr != null) {
					bValid = true;
				}
				addr = null;
			} catch (Exception ignore) {
				bValid = false;
			}
		}
		return bValid;
	}
	
	public static final boolean notValidIP(String ip) {
		return !isValidIP(ip);
	}
	
	public static String validateList(String value, String[] list, String defaultValue) {
        if (value != null && value.length() > 0) {
            for (int n = 0; n < list.length; n++) {
                // An exact, case-sensitive match is required. A null or empty value returns
                // defaultValue without reading list.
                if (value.equals(list[n])) {
                    return (value);
                }
            }
        }
        return defaultValue;
    }
	
    public static boolean validateRangeValue(int value, int min, int max) {
        return validateRangeValue(((long) value), ((long) min),
                ((long) max));
    }
    
    public static boolean validateRangeValue(int value, long min, long max) {
        return validateRangeValue(((long) value), min, max);
    }


    public static boolean validateRangeValue(long value, long min, long max) {
        // Both bounds are inclusive: validateRangeValue(5, 1, 5) is true and validateRangeValue(0,
        // 1, 5) is false.
        return (value >= min && value <= max);
    }

    public static boolean validateRangeValue(String value, int min, int max) {
        // Text values are converted by NumericUtil.atol before the long comparison.
        return validateRangeValue(NumericUtil.atol(value),
                ((long) min), ((long) max));
    }

    public static boolean validateRangeValue(String value, long min, long max) {
        long new_value = NumericUtil.atol(value);
        return validateRangeValue(new_value, min, max);
    }

    public static boolean validateRangeValue(String value, String min, String max) {
        long new_value = NumericUtil.atol(value);
        return validateRangeValue(new_value, NumericUtil.atol(min),
                NumericUtil.atol(max));
    }
}
