package mobi.evnevik.android.fw3.common.stat;

import mobi.evnevik.android.fw3.core.util.StatsSource;

/**
 * Where an ad was opened from.
 */
public enum AdPosition implements StatsSource {
	/**
	 * Each value's name() is the "pos" of its download reports, so renaming a value changes what
	 * is reported.
	 */
	EXIT, NOTIFYCKU, NOTIFYCKUICON, OWN, PROMOTION
}
