package mobi.evnevik.android.fw3.core.util;

/**
 * Where a download was started from, as its reports name it.
 */
public interface StatsSource {
	/**
	 * Matches Enum.name(), so an enum can implement this without any code, as AdPosition does.
	 */
	String name();
}
