/*
 * Turns a map of hit parameters into a StatRecord and sends it through a HitDispatcher built at
 * construction with a DefaultHttpClientFactory. sendHit takes the override endpoint or one built
 * from the params. It returns null when that endpoint is empty or no network is available, and
 * otherwise returns whatever the dispatcher's send returns.
 */
package mobi.evnevik.android.fw3.dispatch;

import android.content.Context;

import java.util.Map;

import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.analytics.StatRecord;
import mobi.evnevik.android.fw3.stat.AppUtils;
import mobi.evnevik.android.fw3.stat.StatEndpoints;

public abstract class AbstractDispatcher {
	private Context context;
	private Dispatcher dispatcher;

	protected AbstractDispatcher(Context context) {
		super();
		// Only the application context is kept, so the dispatcher does not hold the context passed
		// in.
		this.context = context.getApplicationContext();
		HttpClientFactory httpClientFactory = new DefaultHttpClientFactory();
		this.dispatcher = new HitDispatcher(httpClientFactory, this.context);
	}

	public final HitResult sendHit(Map params, long createMillis,
			String overrideEndpoint) {
		String endpoint;
		if (overrideEndpoint != null) {
			endpoint = overrideEndpoint;
		} else {
			AppUtils.getAppLanguage(context);
			endpoint = StatEndpoints.buildHitUrl(context, params);
		}
		String qString = StatEndpoints.toQueryString(params);
		StatRecord record = new StatRecord(qString, -1, createMillis);
		record.setHitType(StatEndpoints.getHitType(params));
		record.setUrl(endpoint);
		// An empty endpoint ends the hit here, before any network check is made.
		if (endpoint.length() == 0) {
			TcLog.warn("empty path: not sending hit");
			return null;
		} else {
			TcLog.debug("dispatch running...");
			if (!dispatcher.isNetworkAvailable()) {
				return null;
			}
			return dispatcher.send(record);
		}
	}

}
