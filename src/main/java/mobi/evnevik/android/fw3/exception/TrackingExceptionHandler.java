/*
 * An uncaught-exception handler that turns the exception into a report, passes it to a HitTracker
 * and asks the tracker to stop. It then hands the exception on to the handler it replaced, if one
 * was given.
 */
package mobi.evnevik.android.fw3.exception;

import android.content.Context;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;
import java.util.List;

import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.core.hit.HitTracker;

public final class TrackingExceptionHandler implements UncaughtExceptionHandler {
	private HitTracker tracker;
	private Context context;
	private ExceptionTracker exceptionTracker;
	private UncaughtExceptionHandler defaultHandler;

	public TrackingExceptionHandler(Context context, HitTracker tracker, UncaughtExceptionHandler originalHandler) {
		this.context = context;
		this.tracker = tracker;
		this.defaultHandler = originalHandler;

		List<Class<? extends Exception>> watchedExceptionClasses = new ArrayList<Class<? extends Exception>>();
		exceptionTracker = new ExceptionTrackerImpl(context,
				watchedExceptionClasses);

	}

	@Override
	public final void uncaughtException(final Thread t, final Throwable e) {
		if (exceptionTracker != null) {
			String trackInfo = exceptionTracker
					.buildReport(t.getName(), e);
			TcLog.info("Tracking Exception: "+trackInfo);
			// The report is handed over before the stop request, and both happen before the
			// original handler runs.
			tracker.report(trackInfo);
			tracker.requestStop();
		}
		// Without an original handler, handling of the exception ends here after tracking.
		if (defaultHandler != null) {
			TcLog.info("Passing exception to original handler.");
			defaultHandler.uncaughtException(t, e);
		}

	}
}
