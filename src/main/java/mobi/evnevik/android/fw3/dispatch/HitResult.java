/*
 * Outcome of one hit: success, status, error, response body and round-trip time.
 */
package mobi.evnevik.android.fw3.dispatch;

public interface HitResult {
	public boolean isSuccess();
	public int getStatusCode();
	public String getError();
	public String getResponse();
	public long getInteractionTime();
}
