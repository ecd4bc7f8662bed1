/*
 * Each of the four methods passes its tag and message to the android.util.Log method of the same
 * level, and drops them when Config.isCheckLog is false at the time of the call.
 */
package com.obribex.radioviet.utils;

import com.obribex.radioviet.config.Config;

/**
 * App log, passed on to android.util.Log only while Config.isCheckLog is on.
 */
public class Log {
	public static void v(String tag, String msg) {
		if (Config.isCheckLog)
			android.util.Log.v(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (Config.isCheckLog)
			android.util.Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (Config.isCheckLog)
			android.util.Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (Config.isCheckLog)
			android.util.Log.e(tag, msg);
	}
}
