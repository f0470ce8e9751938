/*
 * Decimal text to number conversion for the validation helpers. Text that is not a number gives
 * the type's minimum value, which lies below every range that ValidateUtil checks, so it never
 * validates.
 */
package com.normetix.normetix.indexed.utils;

public class NumericUtil {

    /**
     * "12" gives 12; null, "" and "abc" give Integer.MIN_VALUE.
     */
    public static int ATOI(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }

    /**
     * Like ATOI for long, after trimming: " 12 " gives 12; null and "abc" give Long.MIN_VALUE.
     */
    public static long atol(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return Long.MIN_VALUE;
        }
    }
}
