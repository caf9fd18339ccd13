/*
 * Callback receiving a sent hit's status code, response, type and parameters.
 */
package mobi.evnevik.android.fw3.dispatch;

import java.util.Map;

public interface HitSentListener {

	public void onHitSent(final int statusCode, final String response,
                          final String type, final Map params);
}
