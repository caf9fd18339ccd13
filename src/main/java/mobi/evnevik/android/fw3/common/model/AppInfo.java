package mobi.evnevik.android.fw3.common.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One advertised app as the server describes it. Download mode "1" downloads the app in the
 * background; any other mode opens its URL.
 */
public class AppInfo implements Serializable {
	/**
	 * Serializable so that lists of apps can travel as intent extras, as they do in NotifyPrefs.
	 */
	private static final long serialVersionUID = 1L;

	private final String id;
	private final String title;
	private final String url;
	private final String packageName;
	private final String downloadMode;

	public AppInfo(JSONObject json) {
		// Missing fields read as empty strings, never null.
		id = json.optString("id");
		title = json.optString("title");
		url = json.optString("url");
		packageName = json.optString("package");
		downloadMode = json.optString("mode");
	}

	/**
	 * The apps of a JSON array; a missing array gives an empty list.
	 */
	public static ArrayList<AppInfo> listOf(JSONArray array) {
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		// Keeps the array's order, which adapters rely on to map grid positions back to apps.
		for (int i = 0; array != null && i < array.length(); i++) {
			apps.add(new AppInfo(array.optJSONObject(i)));
		}
		return apps;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDownloadMode() {
		return downloadMode;
	}

	@Override
	public String toString() {
		// Used for logging only.
		return id + " " + title + " " + url;
	}
}
