/*
 * Mirrors android.util.Log: each public method first hands its level, tag, message and throwable
 * to write, then forwards the same call to logcat and returns logcat's result. write appends a
 * line to the file named by the system property "log_file" only when that property is set,
 * LogLevel.fromProperty() yields a minimum, and the message's level is not below it. write is
 * synchronized on the class, so lines from concurrent threads do not interleave.
 */
package com.galveza.android.util;

import com.galveza.android.log.LogLevel;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * android.util.Log with the same methods. Every message goes to logcat; messages at or above the
 * level in the system property "log_level" are also appended to the file in "log_file" (both set
 * by QYApplication.settingLogger, one file per process).
 */
public final class Log {

	private Log() {
	}

	public static int v(String tag, String msg) {
		write(LogLevel.VERBOSE, tag, msg, null);
		// String.valueOf turns a null message into the text "null" before it reaches logcat.
		return android.util.Log.v(tag, String.valueOf(msg));
	}

	public static int v(String tag, String msg, Throwable tr) {
		write(LogLevel.VERBOSE, tag, msg, tr);
		return android.util.Log.v(tag, String.valueOf(msg), tr);
	}

	public static int d(String tag, String msg) {
		write(LogLevel.DEBUG, tag, msg, null);
		return android.util.Log.d(tag, String.valueOf(msg));
	}

	public static int d(String tag, String msg, Throwable tr) {
		write(LogLevel.DEBUG, tag, msg, tr);
		return android.util.Log.d(tag, String.valueOf(msg), tr);
	}

	public static int i(String tag, String msg) {
		write(LogLevel.INFO, tag, msg, null);
		return android.util.Log.i(tag, String.valueOf(msg));
	}

	public static int i(String tag, String msg, Throwable tr) {
		write(LogLevel.INFO, tag, msg, tr);
		return android.util.Log.i(tag, String.valueOf(msg), tr);
	}

	public static int w(String tag, String msg) {
		write(LogLevel.WARN, tag, msg, null);
		return android.util.Log.w(tag, String.valueOf(msg));
	}

	public static int w(String tag, String msg, Throwable tr) {
		write(LogLevel.WARN, tag, msg, tr);
		return android.util.Log.w(tag, String.valueOf(msg), tr);
	}

	public static int w(String tag, Throwable tr) {
		// The file line for this overload has no message, so it reads "W/tag: null" followed by
		// the stack trace.
		write(LogLevel.WARN, tag, null, tr);
		return android.util.Log.w(tag, tr);
	}

	public static int e(String tag, String msg) {
		write(LogLevel.ERROR, tag, msg, null);
		return android.util.Log.e(tag, String.valueOf(msg));
	}

	public static int e(String tag, String msg, Throwable tr) {
		write(LogLevel.ERROR, tag, msg, tr);
		return android.util.Log.e(tag, String.valueOf(msg), tr);
	}

	private static synchronized void write(LogLevel level, String tag, String msg, Throwable tr) {
		String file = System.getProperty("log_file");
		LogLevel min = LogLevel.fromProperty();
		// Levels are compared by their position in the LogLevel enum, so the file gets a message
		// only when its level comes at or after the minimum's.
		if (file == null || min == null || level.ordinal() < min.ordinal()) {
			return;
		}
		PrintWriter out = null;
		try {
			// The file is opened in append mode on each call and closed in finally, so no handle
			// is held between calls.
			out = new PrintWriter(new FileWriter(file, true));
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
			// For example, ERROR with tag "Net" and message "timeout" gives "<timestamp> E/Net:
			// timeout".
			out.println(time + " " + level.name().charAt(0) + "/" + tag + ": " + msg);
			if (tr != null) {
				tr.printStackTrace(out);
			}
		} catch (IOException e) {
			// Reports to logcat directly rather than through this class, so a broken file does not
			// loop back into write.
			android.util.Log.w("Log", "cannot write " + file, e);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
}
