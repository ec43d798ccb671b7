package com.galveza.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts shown on screen. A null date gives "".
 */
public class DateUtil {
	static final String TAG = "DateUtil";

	/** yyyy-MM-dd HH:mm:ss */
	public static String dateFormart(Date date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}

	/** yyyy-MM-dd HH:mm */
	public static String dateTimeFormart(Date date) {
		return format(date, "yyyy-MM-dd HH:mm");
	}

	/** yyyy-MM-dd */
	public static String dateSimpleFormart(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	/** HH:mm */
	public static String dateSimpleTimeFormart(Date date) {
		return format(date, "HH:mm");
	}

	/**
	 * Parses "yyyy-MM-dd" (one-digit month and day allowed, as "2020-1-5"); null when the text
	 * does not parse.
	 */
	public static Date parseStringToDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
		} catch (ParseException e) {
			Log.e(TAG, "parseStringToDate " + date, e);
			return null;
		}
	}

	/**
	 * A duration in milliseconds as mm:ss, for example 75000 gives "01:15".
	 */
	public static String longToTimeFormat(long millis) {
		long seconds = millis / 1000;
		return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
	}

	private static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}
