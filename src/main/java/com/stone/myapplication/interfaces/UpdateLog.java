/*
 * Forwards each message to Logger at the matching level, always under the tag "updateapk".
 */
package com.stone.myapplication.interfaces;

import com.meizu.statsapp.v3.utils.log.Logger;

public class UpdateLog {
	public static void debug(String text) {
		Logger.d(TAG, text);
	}

	public static void info(String text) {
		Logger.i(TAG, text);
	}

	public static void warn(String text) {
		Logger.w(TAG, text);
	}

	public static void error(String text) {
		Logger.e(TAG, text);
	}

	private static final String TAG = "updateapk";
}
