package io.xlink.wifi.sdk.m;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Context, background work and the byte order (big-endian) of the SDK's packets.
 */
public class Utils {

	/**
	 * Must be set before getAppKey is called; while it is null, getAppKey returns null.
	 */
	public static Context context;
	private static ExecutorService executor;

	/**
	 * Synchronized so that two threads calling this first still create only one pool; later calls
	 * leave the pool as it is.
	 */
	public static synchronized void init() {
		if (executor == null)
			executor = Executors.newCachedThreadPool();
	}

	public static void runAsync(Runnable runnable) {
		// Creates the pool on first use, so callers need not call init themselves.
		init();
		executor.execute(runnable);
	}

	/**
	 * Answers from devices and the cloud reach the app's callbacks on its main thread.
	 */
	public static void runOnMain(Runnable runnable) {
		// Can be called from any thread, because the Handler is built on the main looper rather
		// than the caller's.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * The app key identifies the app to devices: its package name.
	 */
	public static String getAppKey() {
		return context == null ? null : context.getPackageName();
	}

	/**
	 * True when the system reports this process below foreground importance; unknown counts as
	 * foreground.
	 */
	public static boolean isAppInBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Either lookup can give null; that case ends up reported as foreground below.
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// A larger importance value means less important, so every level above foreground
			// counts as background.
			if (info.pid == Process.myPid())
				return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		}
		return false;
	}

	/**
	 * Hex text to bytes, two digits a byte ("0A1B" gives 0x0A 0x1B); a trailing odd digit is
	 * dropped.
	 */
	public static byte[] stringToBytes(String hex) {
		// For odd lengths the division drops the last digit: "ABC" gives one byte, 0x0A.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			// A character that is not a hex digit throws NumberFormatException.
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}

	public static int bytesToInt(byte[] data) {
		// Reads only the first four bytes and needs at least four: {0x00, 0x00, 0x01, 0x02} gives
		// 258.
		return ((data[0] & 0xff) << 24) | ((data[1] & 0xff) << 16) | ((data[2] & 0xff) << 8) | (data[3] & 0xff);
	}

	public static short bytesToShort(byte[] data, int pos) {
		// Reads pos and pos + 1. {0xFF, 0xFE} gives -2 because the result is cast to short.
		return (short) (((data[pos] & 0xff) << 8) | (data[pos + 1] & 0xff));
	}

	public static byte[] shortToBytes(short value) {
		// High byte first: 258 gives {0x01, 0x02}.
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	public static byte[] intToBytes(int value) {
		// 0x01020304 gives {0x01, 0x02, 0x03, 0x04}.
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}
}
