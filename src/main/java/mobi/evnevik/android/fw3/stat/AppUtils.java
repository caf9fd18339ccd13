package mobi.evnevik.android.fw3.stat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * What the SDK needs to know of the app and its use, and two small view and launch helpers.
 */
public final class AppUtils {
	/**
	 * One file for every counter: action, action_bak, daction, daction_bak, day and day_bak.
	 */
	private static final String PREFS = "tcu_stat";

	/**
	 * Static, so it lives only as long as the process, and is 0 until markUseStart runs.
	 */
	private static long useStart;

	private AppUtils() {
	}

	public static boolean checkContext(Context context) {
		return context != null;
	}

	public static Lang getAppLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Compares the language alone, so every Chinese region reads as Chinese; every other
		// language reads as English.
		return Locale.CHINESE.getLanguage().equals(locale.getLanguage()) ? Lang.CHINESE : Lang.ENGLISH;
	}

	public static String getUserAgent() {
		return "TCU/3 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}

	/**
	 * Counts this ad-config request, the main and the backup one apart; reset starts again at 1.
	 */
	public static int getCkuActionCount(Context context, boolean reset, boolean main) {
		return count(context, main ? "action" : "action_bak", reset);
	}

	/**
	 * The same count for the current day.
	 */
	public static int getCkuDailyCount(Context context, boolean reset, boolean main) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String dayKey = main ? "day" : "day_bak";
		// Days since the epoch in UTC, so the day turns at UTC midnight, not local midnight.
		long day = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
		// A missing day reads as -1, so the first call ever counts as a new day.
		boolean newDay = prefs.getLong(dayKey, -1) != day;
		// Stored before counting, so later calls on the same day keep adding to that day's count.
		prefs.edit().putLong(dayKey, day).commit();
		return count(context, main ? "daction" : "daction_bak", reset || newDay);
	}

	private static int count(Context context, String key, boolean reset) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// A reset writes 1, not 0, because this request itself is counted.
		int count = reset ? 1 : prefs.getInt(key, 0) + 1;
		prefs.edit().putInt(key, count).commit();
		return count;
	}

	/**
	 * The maker's package prefix, taken from this app's package: "a.b" of "a.b.c.d".
	 */
	public static String getClientAdvertiser(Context context) {
		// split takes a regex, so the dot is escaped.
		String[] parts = context.getPackageName().split("\\.");
		// A name without a dot is returned whole; "a.b" is returned unchanged.
		return parts.length < 2 ? parts[0] : parts[0] + "." + parts[1];
	}

	/**
	 * How many installed packages start with the prefix.
	 */
	public static int getPackageRecordCount(Context context, String prefix) {
		int count = 0;
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packages) {
			if (info.packageName.startsWith(prefix)) {
				count++;
			}
		}
		return count;
	}

	public static void markUseStart() {
		useStart = System.currentTimeMillis();
	}

	/**
	 * When this use of the app began.
	 */
	public static long getUseTimestamp(Context context) {
		return useStart;
	}

	/**
	 * Adds one intro line to the group for each text; clear empties the group first.
	 */
	public static void addIntroViews(Context context, ViewGroup group, List intros, boolean clear) {
		if (clear) {
			group.removeAllViews();
		}
		// Both are looked up in the host app by name; 0 when the host has no such resource.
		int layout = ResUtils.getResId(context, "layout", "dialog_common_oneline_intro");
		int textId = ResUtils.getResId(context, "id", "dialog_common_oneline_intro_text");
		for (Object intro : intros) {
			// Not attached on inflate, so each line is added once, by addView below.
			View line = LayoutInflater.from(context).inflate(layout, group, false);
			((TextView) line.findViewById(textId)).setText(String.valueOf(intro));
			group.addView(line);
		}
	}

	/**
	 * Starts this app from its launcher activity and tells it where the start came from.
	 */
	public static void launchAppFrom(Context context, String from) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.putExtra("from", from);
		// Needed because the context need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
