package mobi.evnevik.android.fw3.stat;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

import mobi.evnevik.android.fw3.analytics.StatRecord;

/**
 * The server's endpoints. Each array holds the hit type, which is also the path on the server, and
 * the name of the domain setting it goes to. A hit's params carry its array under "hitType".
 */
public final class StatEndpoints {
	/**
	 * The backup endpoint has a domain setting of its own, so it can point at another server.
	 */
	public static final String[] ckuEndpoint = { "cku", "TC_DOMAIN" };
	public static final String[] ckuBakEndpoint = { "ckubak", "TC_DOMAIN_BAK" };
	public static final String[] adUpdateEndpoint = { "event", "TC_DOMAIN" };
	public static final String[] notifyCkuEndpoint = { "notifycku", "TC_DOMAIN" };
	public static final String[] exceptionEndpoint = { "crash", "TC_DOMAIN" };
	public static final String[] iconEndpoint = { "icon", "TC_DOMAIN" };
	public static final String[] iacEndpoint = { "iac", "TC_DOMAIN" };

	/** The preferences where a user may set a domain of their own for each domain setting. */
	public static final String DOMAIN_PREFS = "tcu_domain";

	private StatEndpoints() {
	}

	/**
	 * The domain the user configured for the named setting, or null.
	 */
	public static String getDomain(Context context, String name) {
		return context.getSharedPreferences(DOMAIN_PREFS, Context.MODE_PRIVATE).getString(name, null);
	}

	/**
	 * The endpoint's URL on the user's domain, else on the app's string of that name; empty when
	 * neither is set.
	 */
	public static String buildUrl(Context context, String[] endpoint) {
		String domain = getDomain(context, endpoint[1]);
		// An empty stored domain counts as unset and falls back to the string resource.
		if (TextUtils.isEmpty(domain)) {
			int id = ResUtils.getResId(context, "string", endpoint[1]);
			// id 0 means the host app defines no string of that name.
			domain = id == 0 ? "" : context.getString(id);
		}
		return domain.length() == 0 ? "" : "http://" + domain + "/" + endpoint[0];
	}

	public static String buildHitUrl(Context context, Map params) {
		Object endpoint = params.get("hitType");
		// Params without an endpoint array give "", the same as an unset domain.
		return endpoint instanceof String[] ? buildUrl(context, (String[]) endpoint) : "";
	}

	public static String getHitType(Map params) {
		Object endpoint = params.get("hitType");
		return endpoint instanceof String[] ? ((String[]) endpoint)[0] : null;
	}

	/**
	 * Form-encodes the text params; the endpoint array and missing values are left out.
	 */
	public static String toQueryString(Map params) {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Non-text values, the endpoint array among them, are skipped; pairs follow the map's
			// own iteration order.
			if (entry.getValue() instanceof String) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Keys are encoded as well as values.
				sb.append(Uri.encode(String.valueOf(entry.getKey()))).append('=')
						.append(Uri.encode((String) entry.getValue()));
			}
		}
		return sb.toString();
	}

	/**
	 * The body that goes out: the record's query with the time of sending.
	 */
	public static String buildStatParams(Context context, StatRecord record, long sendMillis) {
		// e_st is added when sending, so a hit sent again later carries a new e_st over the same
		// stored query.
		return record.getQuery() + "&e_st=" + sendMillis;
	}
}
