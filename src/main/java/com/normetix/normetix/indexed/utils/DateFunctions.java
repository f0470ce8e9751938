/*
 * Static helpers that turn a Date into strings or ints through SimpleDateFormat patterns, and turn
 * elapsed times into clock-style strings. formatDateTime(Date, String) is the core: every extract
 * method passes it a fixed pattern, and every parse method goes through parseDateTime, which
 * formats first and then parses the digits as an int. The no-argument variants take the current
 * moment from nowDate. A null Date gives "" from the string helpers and 0 from the int helpers. No
 * state is kept between calls.
 */
package com.normetix.normetix.indexed.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFunctions {
	/**
	 * Current local time on a 24-hour clock, so afternoon hours show as 13 to 23.
	 */
	public static String currentFormattedTime() {
		String fdt = "";
		String sRet = "";
		fdt = "HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(fdt);
		sdf.setLenient(false);
		sRet = sdf.format(nowDate());
		return sRet;
	}

	public static String currentFormattedTimeAndMSecs() {
		String fdt = "";
		String sRet = "";
		// Milliseconds follow a colon rather than a dot and are always three digits, as in
		// HH:mm:ss:SSS.
		fdt = "HH:mm:ss:SSS";
		SimpleDateFormat sdf = new SimpleDateFormat(fdt);
		sdf.setLenient(false);
		sRet = sdf.format(nowDate());
		return sRet;
	}

	/** Return yyyyMMdd */
	public static String extractDate(Date date) {
		return formatDateTime(date, "yyyyMMdd");
	}

	/** Return dd */
	public static String extractDateDay(Date date) {
		return formatDateTime(date, "dd");
	}

	/** Return u */
	public static String extractDateDayofWeek(Date date) {
		// In SimpleDateFormat, "u" is the weekday number: 1 for Monday to 7 for Sunday.
		return formatDateTime(date, "u");
	}

	/** Return MM */
	public static String extractDateMonth(Date date) {
		return formatDateTime(date, "MM");
	}

	/** Return yyyy */
	public static String extractDateYear() {
		return extractDateYear(nowDate());
	}

	/** Return yyyy */
	public static String extractDateYear(Date date) {
		return formatDateTime(date, "yyyy");
	}

	/** Return yyyyMM */
	public static String extractDateYearMonth() {
		return extractDateYearMonth(nowDate());
	}

	/** Return yyyyMM */
	public static String extractDateYearMonth(Date date) {
		return formatDateTime(date, "yyyyMM");
	}

	/** Return HH */
	public static String extractHour(Date date) {
		return formatDateTime(date, "HH");
	}

	/** Return SS */
	public static String extractMillisecond(Date date) {
		// "SS" is the millisecond field padded to at least two digits, so 7 ms gives "07" and 456
		// ms gives "456".
		return formatDateTime(date, "SS");
	}

	/** Return mm */
	public static String extractMinute(Date date) {
		return formatDateTime(date, "mm");
	}

	/** Return ss */
	public static String extractSecond(Date date) {
		return formatDateTime(date, "ss");
	}

	/**
	 * Format date and time
	 */
	public static String formatDateTime(Date date, String fdt) {
		String sRet = "";
		// A null date skips formatting and returns the empty string.
		if (date != null) {
			// A new formatter is built on each call, so no SimpleDateFormat instance is shared
			// between callers or threads.
			SimpleDateFormat sdf = new SimpleDateFormat(fdt);
			sdf.setLenient(false);
			sRet = sdf.format(date);
		}
		return sRet;
	}

	/**
	 * Return current date and time in the specified format
	 */
	public static String formatDateTime(String fdt) {
		String sRet = "";
		Date date = nowDate();
		if (date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(fdt);
			sdf.setLenient(false);
			sRet = sdf.format(date);
		}
		return sRet;
	}

	/**
	 * Return hh:nn:ss.ms
	 */
	public static String millisecondsToString(long milliseconds) {
		// Splits the duration into units; 3723456 gives hh=1, mm=2, ss=3, ms=456. Hours wrap at
		// 24, so whole days are dropped.
		int ms = (int)(milliseconds % 1000);
		int ss = (int)((milliseconds / 1000) % 60);
		int mm = (int)((milliseconds / 60000) % 60);
		int hh = (int)((milliseconds / 3600000) % 24);
		NumberFormat formatter = new DecimalFormat("00");
		NumberFormat msFormatter = new DecimalFormat("000");

		// Output starts at the largest non-zero unit: 3723456 gives "01:02:03.456", 1500 gives
		// "01.500", 1007 gives "01.007" and 42 gives "42ms".
		if(hh>0){
			return formatter.format(hh) + ":" + formatter.format(mm) + ":" + formatter.format(ss) + "." + msFormatter.format(ms);
		} else if(mm>0){
			return formatter.format(mm) + ":" + formatter.format(ss) + "." + msFormatter.format(ms);
		} else if(ss>0){
			return formatter.format(ss) + "." + msFormatter.format(ms);
		} else {
			return formatter.format(ms) + "ms";
		}
	}

	/**
	 * The single source of "now" for every no-argument helper in this class.
	 */
	public static Date nowDate() {
		return new Date();
	}

	/**
	 * Return yyyyMMdd
	 */
	public static int parseDate(Date date) {
		return parseDateTime(date, "yyyyMMdd");
	}

	/**
	 * Return dd
	 */
	public static int parseDateDay(Date date) {
		return parseDateTime(date, "dd");
	}

	/**
	 * Return u
	 */
	public static int parseDateDayofWeek(Date date) {
		return parseDateTime(date, "u");
	}

	/**
	 * Return MM
	 */
	public static int parseDateMonth(Date date) {
		return parseDateTime(date, "MM");
	}

	/**
	 * Get date and time as an integer
	 */
	public static int parseDateTime(Date date, String fdt) {
		// Formats with the pattern, then parses the result. Null dates and patterns that yield
		// non-digits, such as ones with separators, both give 0 because the NumberFormatException
		// is swallowed. "yyyyMM" yields a six-digit int.
		int iRet = 0;
		if (date != null) {
			String sTmp = formatDateTime(date, fdt);
			try {
				iRet = Integer.parseInt(sTmp);
			} catch (NumberFormatException nfe) {
			}
		}
		return iRet;
	}

	/**
	 * Return yyyy
	 */
	public static int parseDateYear(Date date) {
		return parseDateTime(date, "yyyy");
	}

	/**
	 * Return yyyyMM
	 */
	public static int parseDateYearMonth(Date date) {
		return parseDateTime(date, "yyyyMM");
	}

	/**
	 * Return HH
	 */
	public static int parseHour(Date date) {
		return parseDateTime(date, "HH");
	}

	/**
	 * Return SS
	 */
	public static int parseMillisecond(Date date) {
		return parseDateTime(date, "SS");
	}

	/**
	 * Return mm
	 */
	public static int parseMinute(Date date) {
		return parseDateTime(date, "mm");
	}

	/**
	 * Return ss
	 */
	public static int parseSecond(Date date) {
		return parseDateTime(date, "ss");
	}

	/**
	 * Return hh:nn:ss
	 */
	public static String secondsToString(long seconds) {
		// 3725 seconds gives ss=5, mm=2, hh=1, shown as "01:02:05". Hours wrap at 24, so 90000
		// seconds (25 hours) shows as "01:00:00".
		int ss = (int)(seconds % 60);
		int mm = (int)((seconds / 60) % 60);
		int hh = (int)((seconds / 3600) % 24);
		NumberFormat formatter = new DecimalFormat("00");
		String ssStr = formatter.format(ss);
		String mmStr = formatter.format(mm);
		String hhStr = formatter.format(hh);
		return hhStr + ":" + mmStr + ":" + ssStr;
	}
	/**
	 * Build current date and time as MM/dd/yyyy HH:mm:ss or MMddyyyyHHmmss
	 */
	public static String currentFormattedDateTime_mmddyyy_HHmmss(boolean withSep) {
		// true gives a slash-and-colon layout such as MM/dd/yyyy HH:mm:ss; false gives the same
		// fields as one digit run with no separators.
		return  withSep ?  formatDateTime("MM/dd/yyyy HH:mm:ss") : formatDateTime("MMddyyyyHHmmss");
	}
}
