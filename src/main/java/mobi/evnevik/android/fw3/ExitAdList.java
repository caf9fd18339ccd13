package mobi.evnevik.android.fw3;

import org.json.JSONArray;

import java.util.List;

import mobi.evnevik.android.fw3.common.model.AppInfo;

/**
 * The ads the exit dialog shows.
 */
public final class ExitAdList {
	private final List ads;

	/**
	 * A null array gives no ads, so hasAds() is false.
	 */
	ExitAdList(JSONArray array) {
		ads = AppInfo.listOf(array);
	}

	public List getAds() {
		return ads;
	}

	public boolean hasAds() {
		return !ads.isEmpty();
	}
}
