/*
 * Null-safe string helpers used by the transports, the response handlers and the byte buffer. A
 * null argument never throws: the tests give false and the builders give null.
 */
package com.normetix.normetix.indexed.utils;

public class StringUtils {

    /**
     * Case-insensitive comparison; false when either side is null.
     */
    public static boolean equalsIgnoreCase(String value, String other) {
        return value != null && value.equalsIgnoreCase(other);
    }

    /**
     * True when search occurs in value; false when either is null.
     */
    public static boolean contains(String value, String search) {
        return value != null && search != null && value.contains(search);
    }

    /**
     * The rightmost length characters, the whole text when it is shorter, "" for a negative
     * length.
     */
    public static String right(String value, int length) {
        if (value == null) {
            return null;
        }
        if (length < 0) {
            return "";
        }
        return value.length() <= length ? value : value.substring(value.length() - length);
    }

    /**
     * value written count times; "" for a count of zero or less.
     */
    public static String repeat(String value, int count) {
        if (value == null) {
            return null;
        }
        return count <= 0 ? "" : value.repeat(count);
    }
}
