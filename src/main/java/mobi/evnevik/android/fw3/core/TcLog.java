package mobi.evnevik.android.fw3.core;

import android.util.Log;

/**
 * The SDK's one log facade. Debug output and the debug toasts are switched on with
 * "setprop log.tag.TCU DEBUG".
 */
public final class TcLog {
	private static final String TAG = "TCU";

	private TcLog() {
	}

	/**
	 * The default level of a log tag is INFO, so this is false until the property sets DEBUG or
	 * lower.
	 */
	public static boolean isDebug() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	public static boolean isLoggable() {
		return Log.isLoggable(TAG, Log.VERBOSE);
	}

	/**
	 * Same as verbose. Neither this nor the methods below checks isLoggable; callers that want the
	 * switch test it first.
	 */
	public static void trace(String msg) {
		Log.v(TAG, msg);
	}

	public static void verbose(String msg) {
		Log.v(TAG, msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void info(String msg) {
		Log.i(TAG, msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static String stackTraceOf(Throwable e) {
		return Log.getStackTraceString(e);
	}
}
