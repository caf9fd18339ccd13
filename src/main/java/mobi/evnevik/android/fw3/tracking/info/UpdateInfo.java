package mobi.evnevik.android.fw3.tracking.info;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import mobi.evnevik.android.fw3.common.model.AppInfo;

/**
 * A new version of an app: its name, its version and one line of text for each change.
 */
public class UpdateInfo extends AppInfo {
	private static final long serialVersionUID = 1L;

	private final String appName;
	private final String version;
	private final ArrayList<String> intros = new ArrayList<String>();

	public UpdateInfo(JSONObject json) {
		super(json);
		// optString gives "" for a missing key, so neither field is ever null.
		appName = json.optString("appName");
		version = json.optString("version");
		JSONArray lines = json.optJSONArray("intros");
		// A missing or non-array intros leaves the list empty; an entry that is not text goes in
		// as its text form.
		for (int i = 0; lines != null && i < lines.length(); i++) {
			intros.add(lines.optString(i));
		}
	}

	public String getAppName() {
		return appName;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Returns the live list, so changes made by callers show here too.
	 */
	public ArrayList<String> getIntros() {
		return intros;
	}
}
