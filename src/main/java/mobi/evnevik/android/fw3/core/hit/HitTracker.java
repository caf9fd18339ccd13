package mobi.evnevik.android.fw3.core.hit;

import java.util.Map;

/**
 * Queues hits to send; isStopRequested reports whether a stop was requested, isClosed whether the
 * tracker has finished.
 */
public interface HitTracker {

	boolean isStopRequested();
	boolean isClosed();
	void requestStop();
	void enqueue(Map map);
	/**
	 * Takes an already built string, while enqueue takes a map of parameters.
	 */
	void report(String trackInfo);

}
