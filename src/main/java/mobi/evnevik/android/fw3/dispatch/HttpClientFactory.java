/*
 * Supplies HTTP clients, optionally chosen per hit type, and reports whether a client is
 * accelerated.
 */
package mobi.evnevik.android.fw3.dispatch;

import android.content.Context;

import org.apache.http.client.HttpClient;

public interface HttpClientFactory {
	public HttpClient create();
	public HttpClient createFor(Context context, String hitType);
	public boolean isAccelerated();
}
