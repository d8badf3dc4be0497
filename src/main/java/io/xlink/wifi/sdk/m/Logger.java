package io.xlink.wifi.sdk.m;

import android.util.Log;

/**
 * SDK log, written only while enabled.
 */
public class Logger {

	public static boolean enabled = false;

	public static void log(String tag, String msg) {
		// Messages logged while enabled is false are dropped, not kept for later.
		if (enabled)
			Log.d(tag, msg);
	}
}
