/*
 * Static wrappers over java.lang.Math, plus small helpers for parity, bit tests, bounded random
 * ints and rounding to a number of decimals. The arithmetic helpers take their parameters by
 * value, so assigning to a parameter never affects the caller. Nothing is cached or shared between
 * calls.
 */
package com.normetix.normetix.indexed.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

/**
 * Wrapper class for math functions.
 *
 * example call MathUtil.abs();
 */

public class MathUtil {


	/**
	 * Apply Math.abs() function
	 */
	public final static double abs(double value) {
		return Math.abs(value);
	}

	/**
	 * Add value and value2
	 */
	public final static double add(double value, double value2) {
		// The compound assignment changes only the local copy; the sum is returned.
		return value += value2;
	}

	/**
	 * Apply Math.ceil() function
	 */
	public final static double ceil(double value) {
		return Math.ceil(value);
	}

	/**
	 * Post-decrement a value; returns the value unchanged.
	 */
	public final static double dec(double value) {
		return value--;
	}

	/**
	 * Divide the value by another number
	 */
	public final static double div(double value, double value2) {
		return value /= value2;
	}

	/**
	 * Apply Math.floor() function
	 */
	public final static double floor(double value) {
		return Math.floor(value);
	}

	/**
	 * Post-increment a value; returns the value unchanged.
	 */
	public final static double inc(double value) {
		return value++;
	}

	/**
	 * Returns true if a bit is set at a location
	 */
	public final static boolean isBitSet(int value, int pos) {
		// The value is masked to its low 8 bits before shifting, so any pos of 8 or more is false.
		// 5 with pos 2 gives (5>>2)&1 = 1, which is true.
		return ((value & 0xFF) >> pos & 1) > 0;
	}

	/**
	 * Returns true if number is even, false otherwise.
	 */
	public static final boolean isEvenNumber(double num) {
		// Uses floating-point remainder, so 3.5 gives 1.5 and counts as odd, and -3 gives -1 and
		// also counts as odd.
		return (num % 2) == 0;
	}

	/**
	 * Returns true if number is odd, false otherwise.
	 */
	public static final boolean isOddNumber(double num) {
		return !isEvenNumber(num);
	}

	/**
	 * Do a and b round to the same whole number? // 1.123 == 1.112 true // 1.444 ==
	 * 1.669 false
	 */
	public static final boolean isSameWholeNumber(double a, double b) {
		// Rounds both with Math.round, where halves go up, so 1.5 and 2.4 both become 2 and give
		// true.
		return (int) round(a) == (int) round(b);
	}

	public static double log10(double value) {
		return Math.log10(value);
	}

	/**
	 * Return the max of both values.
	 */
	public static final double max(double value, double value2) {
		return Math.max(value, value2);
	}

	/**
	 * Return the min of both values
	 */
	public final static double min(double value, double value2) {
		return Math.min(value, value2);
	}

	/**
	 * Return value % value2
	 */
	public final static double mod(double value, double value2) {
		return value %= value2;
	}

	/**
	 * Return value * value2
	 */
	public final static double mult(double value, double value2) {
		return value *= value2;
	}

	/**
	 * Apply Math.pow(value, value2)
	 */
	public final static double pow(double value, double value2) {
		return Math.pow(value, value2);
	}

	public final static double random() {
		return Math.random();
	}

	/**
	 * Get a random number between min and max, inclusive
	 */
	public static int getRandomNumberInRange(int min, int max) {
		// Equal bounds are rejected as well, so min must be strictly less than max.
		if (min >= max) {
			throw new IllegalArgumentException("max must be greater than min");
		}

		Random r = new Random();
		// nextInt(max-min+1) yields 0 to max-min, and adding min shifts that range; for 3 and 6
		// this is nextInt(4)+3, giving 3 to 6 inclusive.
		return r.nextInt((max - min) + 1) + min;
	}

	/**
	 * Apply Math.round()
	 */
	public final static long round(double value) {
		return Math.round(value);
	}

	/**
	 * Rounds a number to the decimal points specified
	 */
	public static double round(double value, int decimals) {
		// Formats with a pattern such as "#.##" fixed to exactly that many fraction digits, then
		// parses the text back. For 3.14159 with 2 decimals this gives "3.14" and then 3.14.
		// DecimalFormat rounds half-even by default. The root locale's symbols keep the '.' that
		// parseDouble reads, whatever the default locale.
		DecimalFormat df = new DecimalFormat("#." + StringUtils.repeat("#",decimals),
				DecimalFormatSymbols.getInstance(Locale.ROOT));
		df.setMaximumFractionDigits(decimals);
		df.setMinimumFractionDigits(decimals);
		return Double.parseDouble(df.format(value));
	}

	/**
	 * Rounds number to Integer
	 */
	public final static int roundToInt(double value) {
		// Math.round returns a long, which is narrowed to int here.
		return (int) round(value);
	}

	/**
	 * Subtract value2 from value
	 */
	public final static double sub(double value, double value2) {
		return value -= value2;
	}
}
