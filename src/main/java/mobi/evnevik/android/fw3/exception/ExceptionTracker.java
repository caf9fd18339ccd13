package mobi.evnevik.android.fw3.exception;

/**
 * Turns an uncaught or I/O exception into the text of a crash report.
 */
public interface ExceptionTracker {
	/**
	 * threadName and e are the failing thread and its exception; returns the report text.
	 */
	String buildReport(String threadName, Throwable e);
}
