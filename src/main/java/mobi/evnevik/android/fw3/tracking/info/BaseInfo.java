package mobi.evnevik.android.fw3.tracking.info;

import mobi.evnevik.android.fw3.tracking.model.RequestInfo;

/**
 * The ad config an ad came with, handed to the screens that show it and back in their reports.
 */
public class BaseInfo extends RequestInfo {
	private static final long serialVersionUID = 1L;

	/**
	 * id is the ad-config answer's id, which reports send back as sid.
	 */
	public BaseInfo(String id) {
		super(id);
	}
}
