package mobi.evnevik.android.fw3.tracking.model;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.evnevik.android.fw3.AdConfig;

/**
 * An ad-config answer as the tracker parses it.
 */
public final class CkuBean extends AdConfig {
	private CkuBean(JSONObject json) {
		super(json);
	}

	/**
	 * Throws JSONException for text that is not one JSON object; no empty config is returned.
	 */
	public static CkuBean parse(String response) throws JSONException {
		return new CkuBean(new JSONObject(response));
	}

	@Override
	public String toString() {
		return "CkuBean " + getId() + " version " + getSettings().getVersion();
	}
}
