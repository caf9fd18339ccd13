package mobi.evnevik.android.fw3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.exception.TrackingExceptionHandler;
import mobi.evnevik.android.fw3.stat.AppUtils;
import mobi.evnevik.android.fw3.tracking.Tracker;
import mobi.evnevik.android.fw3.tracking.TrackerThread;

/**
 * The SDK's facade: ad-config requests, event reports, the end of a session and crash reports.
 * Each report goes to the server as an event hit whose "pos" names the report.
 */
public final class StatManager {
	/** Sent when the app goes to the background; a finished download may wait for it. */
	public static final String ACTION_BACKGROUND = "mobi.evnevik.android.fw.CURR_APP_2_BACKGROUND";

	/**
	 * Created lazily, under the class lock in getInstance.
	 */
	private static StatManager instance;

	private StatManager() {
	}

	public static synchronized StatManager getInstance() {
		if (instance == null) {
			instance = new StatManager();
		}
		return instance;
	}

	/**
	 * Readies the tracker and, once, installs the crash reporter in front of the handler in place.
	 */
	public static synchronized void init(Context context) {
		// init may run more than once; the check below keeps the crash reporter from being
		// installed twice.
		Tracker.getInstance().init(context);
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a second init would wrap the reporter around itself.
		if (!(current instanceof TrackingExceptionHandler)) {
			// The application context outlives the activity that may be passed in.
			Context app = context.getApplicationContext();
			// The handler already in place is passed to the reporter.
			Thread.setDefaultUncaughtExceptionHandler(new TrackingExceptionHandler(app,
					new TrackerThread(app), current));
		}
	}

	/**
	 * Marks the start of this use of the app, which the session end reports.
	 */
	public void attach(Activity activity) {
		// The activity is not used.
		AppUtils.markUseStart();
	}

	/**
	 * Same as attach.
	 */
	public void trackActivity(Activity activity) {
		attach(activity);
	}

	/**
	 * Asks for the ad config of the activity, which gets it through AdListener.onAdReady.
	 */
	public void start(Activity activity, Map params) {
		Tracker.getInstance().trackPageView(activity, params);
	}

	public void onAdConfigReady() {
		TcLog.debug("ad config taken");
	}

	public void reportBadgeDisplay(Map params) {
		report("badge", params);
	}

	public void reportGroupDisplay(Map params) {
		report("group", params);
	}

	public void reportPromotionClick(Map params) {
		report("promotion", params);
	}

	public void reportOwnMoreClick(Map params) {
		report("ownmore", params);
	}

	public void reportExit(Map params) {
		report("exit", params);
	}

	public void reportOwn(Map params) {
		report("own", params);
	}

	public void reportNotifyCku(Map params) {
		report("notifycku", params);
	}

	public void reportNotifyCkuIcon(Map params) {
		report("notifyckuicon", params);
	}

	public void reportUsage(Map params) {
		report("usage", params);
	}

	private void report(String pos, Map params) {
		// This writes into the caller's map, so the map must be mutable, and any "pos" already in
		// it is overwritten.
		params.put("pos", pos);
		Tracker.getInstance().trackEvent(params);
	}

	/**
	 * Ends the session: sends the session-end hit and tells the SDK's parts that the app has gone to
	 * the background.
	 */
	public static void stop(Context context) {
		// The session-end hit is queued before the background broadcast goes out.
		Tracker.getInstance().trackSessionEnd();
		context.sendBroadcast(new Intent(ACTION_BACKGROUND));
	}
}
