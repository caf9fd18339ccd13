package mobi.evnevik.android.fw3;

import org.json.JSONObject;

import java.util.List;

import mobi.evnevik.android.fw3.common.model.AppInfo;
import mobi.evnevik.android.fw3.tracking.info.BaseInfo;
import mobi.evnevik.android.fw3.tracking.model.CkuSettings;

/**
 * The ad config the server answers an ad-config request with: the promotion apps, the own apps
 * and the exit ads. It reports a change once a later answer carries another version.
 */
public class AdConfig {
	/**
	 * One group of apps, and whether it changed since the app last showed it.
	 */
	public static final class AdGroup {
		/**
		 * False when the group is missing from the answer, as well as when the server says it is
		 * unchanged.
		 */
		private final boolean changed;
		private final List data;

		AdGroup(JSONObject json) {
			changed = json != null && json.optBoolean("changed");
			// A missing group or a missing "apps" array gives an empty list, never null.
			data = AppInfo.listOf(json == null ? null : json.optJSONArray("apps"));
		}

		public boolean hasChanged() {
			return changed;
		}

		public List getData() {
			return data;
		}
	}

	private final String id;
	private final CkuSettings settings;
	private final AdGroup promotionInfo;
	private final AdGroup ownMoreInfo;
	private final ExitAdList exitAdInfo;

	/**
	 * Missing keys read as empty strings or empty groups, so none of the getters returns null.
	 */
	protected AdConfig(JSONObject json) {
		id = json.optString("id");
		settings = new CkuSettings(json.optString("version"));
		promotionInfo = new AdGroup(json.optJSONObject("promotion"));
		ownMoreInfo = new AdGroup(json.optJSONObject("ownmore"));
		exitAdInfo = new ExitAdList(json.optJSONArray("exit"));
	}

	public String getId() {
		return id;
	}

	public CkuSettings getSettings() {
		return settings;
	}

	/**
	 * Reads the flag on the settings object, which can be set after this config was built.
	 */
	public boolean hasChanged() {
		return settings.isChanged();
	}

	public AdGroup getPromotionInfo() {
		return promotionInfo;
	}

	public AdGroup getOwnMoreInfo() {
		return ownMoreInfo;
	}

	public ExitAdList getExitAdInfo() {
		return exitAdInfo;
	}

	/**
	 * What the reports of a click on one of these ads carry.
	 */
	public BaseInfo getClickInfo() {
		// A new BaseInfo on each call, carrying only this config's id.
		return new BaseInfo(id);
	}
}
