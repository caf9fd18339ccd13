/*
 * Sends a StatRecord and returns its result, and reports network availability.
 */
package mobi.evnevik.android.fw3.dispatch;

import mobi.evnevik.android.fw3.analytics.StatRecord;

public interface Dispatcher {
	public HitResult send(StatRecord record);
	public boolean isNetworkAvailable();
}
