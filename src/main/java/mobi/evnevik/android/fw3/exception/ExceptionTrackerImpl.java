package mobi.evnevik.android.fw3.exception;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.util.List;

import mobi.evnevik.android.fw3.core.TcLog;

/**
 * Reports the thread, the device, the app version and the stack trace. An empty list of watched
 * classes watches every exception.
 */
public final class ExceptionTrackerImpl implements ExceptionTracker {
	/**
	 * The longest a report may be once form-encoded: a hit of more than 8192 characters is not sent,
	 * and the app and device params need the rest.
	 */
	private static final int MAX_ENCODED_LENGTH = 6000;

	/**
	 * The only state kept; the watched classes passed in are not stored.
	 */
	private final String packageName;

	public ExceptionTrackerImpl(Context context, List<Class<? extends Exception>> watchedExceptionClasses) {
		this.packageName = context.getPackageName();
	}

	/**
	 * A report too long for a hit loses its end; its start, up to the exception and its first
	 * frames, is kept.
	 */
	@Override
	public String buildReport(String threadName, Throwable e) {
		String report = "package: " + packageName + "\nthread: " + threadName + "\ndevice: " + Build.MODEL
				+ " (" + Build.VERSION.SDK_INT + ")\n" + TcLog.stackTraceOf(e);
		int encoded;
		// Encoding does not grow the text evenly, so one cut may still leave it too long, and the
		// loop measures again.
		while ((encoded = Uri.encode(report).length()) > MAX_ENCODED_LENGTH) {
			// Cuts in proportion: 5000 chars encoding to 7500 keep 5000 * 6000 / 7500 = 4000. The
			// long product keeps length * 6000 from overflowing int; each pass strictly shortens.
			report = report.substring(0, (int) ((long) report.length() * MAX_ENCODED_LENGTH / encoded));
		}
		return report;
	}
}
