package mobi.evnevik.android.fw3.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.evnevik.android.fw3.common.model.AppInfo;
import mobi.evnevik.android.fw3.tracking.Tracker;
import mobi.evnevik.android.fw3.tracking.model.RequestInfo;

/**
 * Builds the params of hits: event reports, and what every hit tells of the app and the device.
 */
public final class StatRequestParams {
	private StatRequestParams() {
	}

	/**
	 * An event report: e0 is the event, sid the answer that the reported ads came with.
	 */
	public static Map buildRequestParams(String event, String id) {
		// A raw map, since hits carry text params beside the endpoint array.
		Map map = new HashMap();
		map.put("e0", event);
		// No sid key at all when the answer id is unknown.
		if (id != null) {
			map.put("sid", id);
		}
		return map;
	}

	public static Map buildRequestParams(String event, RequestInfo info) {
		// A null info is taken as an unknown id.
		return buildRequestParams(event, info == null ? null : info.getId());
	}

	/**
	 * An event report on several ads: their ids, comma-separated, in adids.
	 */
	public static Map buildAdIdParams(List ads, RequestInfo info, int event) {
		// The event code goes as decimal text: 2 becomes "2".
		Map map = buildRequestParams(String.valueOf(event), info);
		StringBuilder ids = new StringBuilder();
		for (Object ad : ads) {
			if (ids.length() > 0) {
				ids.append(',');
			}
			// AppInfo items give their id, anything else its toString: two ads e1 and e2 give
			// "e1,e2".
			ids.append(ad instanceof AppInfo ? ((AppInfo) ad).getId() : ad);
		}
		map.put("adids", ids.toString());
		return map;
	}

	public static String ckuUrl() {
		// The path alone, with its leading slash: "/cku".
		return "/" + StatEndpoints.ckuEndpoint[0];
	}

	/**
	 * Reports an SDK error as an event.
	 */
	public static void reportError(int code, String msg, String url) {
		Map map = new HashMap();
		map.put("err", String.valueOf(code));
		map.put("msg", msg);
		map.put("url", url);
		Tracker.getInstance().trackEvent(map);
	}

	public static void fillAppInfo(Context context, Map params) {
		params.put("pkg", context.getPackageName());
		try {
			// If the package is not found, vc and vn stay unset while pkg and lang still go.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			params.put("vc", String.valueOf(info.versionCode));
			params.put("vn", info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// sent without the version
		}
		params.put("lang", AppUtils.getAppLanguage(context).name());
	}

	public static void fillDeviceInfo(Context context, Map params) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		params.put("model", Build.MODEL);
		params.put("os", String.valueOf(Build.VERSION.SDK_INT));
		// Pixels in the current orientation, such as "1080x1920".
		params.put("res", metrics.widthPixels + "x" + metrics.heightPixels);
		params.put("locale", Locale.getDefault().toString());
		// May be null, and toQueryString drops null values.
		params.put("did", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/**
	 * How many packages the device has installed.
	 */
	public static void fillInstalledPackageInfo(Context context, Map params) {
		params.put("ipc", String.valueOf(context.getPackageManager().getInstalledPackages(0).size()));
	}
}
