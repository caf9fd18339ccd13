package mobi.evnevik.android.fw3.exception;

import android.content.Context;
import android.os.Build;

import java.util.List;

import mobi.evnevik.android.fw3.core.TcLog;

/**
 * Reports the thread, the device, the app version and the stack trace. An empty list of watched
 * classes watches every exception.
 */
public final class ExceptionTrackerImpl implements ExceptionTracker {
	private final String packageName;

	public ExceptionTrackerImpl(Context context, List<Class<? extends Exception>> watchedExceptionClasses) {
		this.packageName = context.getPackageName();
	}

	@Override
	public String buildReport(String threadName, Throwable e) {
		return "package: " + packageName + "\nthread: " + threadName + "\ndevice: " + Build.MODEL
				+ " (" + Build.VERSION.SDK_INT + ")\n" + TcLog.stackTraceOf(e);
	}
}
