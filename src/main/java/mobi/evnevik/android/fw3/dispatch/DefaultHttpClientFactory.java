/*
 * Builds the Apache HttpClient used for one hit and records in a flag whether that client came
 * from the accelerated path. createFor gives a plain DefaultHttpClient when a domain is configured
 * for the hit type, or when the type is not the first accelerated endpoint. Only that endpoint
 * with no configured domain gets a TDefaultHttpClient-backed client with 20-second connect and
 * read timeouts.
 */
package mobi.evnevik.android.fw3.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.cloudsdk.http.TDefaultHttpClient;
import com.tencent.cloudsdk.tsocket.GlobalContext;

import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.stat.StatEndpoints;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class DefaultHttpClientFactory implements HttpClientFactory {
	/**
	 * Reflects only the latest create or createFor call; create resets it to false.
	 */
	private boolean accelerated = false;

	@Override
	public final HttpClient create() {
		TcLog.warn("DefaultHttpClient");
		accelerated = false;
		return new DefaultHttpClient();
	}

	@Override
	public final HttpClient createFor(Context context, String hitType) {
		// GlobalContext is filled once, from the first context passed, before any accelerated
		// client is built.
		if (null == GlobalContext.getContext()) {
			GlobalContext.setContext(context);
		}
		accelerated = false;
		HttpClient result = null;
		boolean isUserSpecified = !TextUtils.isEmpty(StatEndpoints
				.getDomain(context, hitType));
		// A domain the user configured always gets a plain client, even when the hit type matches the
		// accelerated endpoint.
		if (isUserSpecified) {
			result = create();
		} else if (StatEndpoints.iacEndpoint[0].equals(hitType)) {
			TcLog.warn("Tencent cloud accelerate");
			accelerated = true;
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			TDefaultHttpClient client = new TDefaultHttpClient(params);
			result = client.getDefaultHttpClient();
		} else {
			accelerated = false;
			result = create();
		}
		return result;
	}

	@Override
	public final boolean isAccelerated() {
		return accelerated;
	}
}
