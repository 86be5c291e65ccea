/*
 * Two static pass-throughs, d for debug and e for error, that hand tag and message unchanged to
 * android.util.Log.
 */
package com.jalvora.id_686005614127613024.application.util;

/** The app's logging, through android.util.Log. */
public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
