/*
 * Forwards verbose and info messages to Android Log only after setIsDebugMode(true); the flag is
 * static and starts false, so nothing is logged by default.
 */
package com.renvanix.util;

import android.util.Log;

public class DebugHelper {
	private static boolean _isDebugMode = false;
	public static void setIsDebugMode(boolean isDebugmode) {
		_isDebugMode = isDebugmode;
	}
	public static void LogVerbose(String tag, String text) {
		if (_isDebugMode) {
			Log.v(tag, text);
		}
	}
	public static void LogInfo(String tag, String text) {
		if (_isDebugMode) {
			Log.i(tag, text);
		}
	}
}
