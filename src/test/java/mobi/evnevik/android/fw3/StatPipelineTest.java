package mobi.evnevik.android.fw3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.tencent.cloudsdk.tsocket.GlobalContext;

import mobi.evnevik.android.ServerRule;
import mobi.evnevik.android.fw3.dispatch.AbstractDispatcher;
import mobi.evnevik.android.fw3.exception.TrackingExceptionHandler;
import mobi.evnevik.android.fw3.stat.StatEndpoints;
import mobi.evnevik.android.fw3.tracking.Tracker;
import mobi.evnevik.android.ios7level.LevelActivity;
import mobi.evnevik.android.ios7level.R;
import stubs.StandInServer.Hit;

@RunWith(RobolectricTestRunner.class)
public class StatPipelineTest {
	@Rule
	public ServerRule rule = new ServerRule();

	/**
	 * Differs from the held "cfg-1" in id and version and carries ownmore.changed; a held config
	 * must report hasChanged once this arrives.
	 */
	private static final String CHANGED = "{\"cku\":{\"id\":\"cfg-2\",\"version\":\"2\",\"ownmore\":{\"changed\":true}}}";

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * StatManager.init installs a process-wide handler, so it is cleared to keep it out of later
	 * tests.
	 */
	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	/**
	 * Returns the first "event" hit whose key has this value, or null after about five seconds of
	 * polling.
	 */
	private Hit event(String key, String value) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Hit hit : rule.server.hits()) {
				if (hit.type.equals("event") && value.equals(hit.params.get(key))) {
					return hit;
				}
			}
			ServerRule.settle(50);
		}
		return null;
	}

	/**
	 * Returns quietly on timeout after about five seconds; the assertion that follows reports the
	 * failure.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			ServerRule.settle(50);
		}
	}

	/**
	 * Reads LevelActivity's private adInfo by reflection, so renaming that field breaks these
	 * tests.
	 */
	private static AdConfig adInfo(Activity level) throws Exception {
		Field field = LevelActivity.class.getDeclaredField("adInfo");
		field.setAccessible(true);
		return (AdConfig) field.get(level);
	}

	private SharedPreferences notifyPrefs() {
		return app.getSharedPreferences("tcu_notify", Context.MODE_PRIVATE);
	}

	// job 1
	@Test
	public void levelScreenGetsAdConfigAndShowsEntries() throws Exception {
		// With 4 stored, the cku request must carry action 5 while ckubak carries 1.
		app.getSharedPreferences("tcu_stat", Context.MODE_PRIVATE).edit().putInt("action", 4).commit();
		// Cleared first, so the assertSame below proves the level screen sets the application as
		// the context.
		GlobalContext.setContext(null);
		// Starting with this "from" extra must make both requests carry isnotifycku=1.
		Intent launch = new Intent(app, LevelActivity.class).putExtra("from", "tcu3.notifycku");
		LevelActivity level = Robolectric.buildActivity(LevelActivity.class, launch).setup().get();
		for (String type : new String[] { "cku", "ckubak" }) {
			Map<String, String> p = rule.await(type, 1).params;
			assertEquals(type.equals("cku") ? "5" : "1", p.get("action"));
			assertEquals(app.getPackageName(), p.get("pkg"));
			assertEquals("1", p.get("isnotifycku"));
			for (String key : "vc vn lang model os res locale ipc e_dt e_st action daction e4".split(" ")) {
				assertNotNull(type + " " + key, p.get(key));
			}
		}
		Hit badge = event("pos", "badge");
		assertSame(app, GlobalContext.getContext());
		assertEquals("cfg-1", adInfo(level).getId());
		assertEquals("6", badge.params.get("e0"));
		assertEquals("cfg-1", badge.params.get("sid"));
		assertEquals("1", event("pos", "group").params.get("e0"));
		ViewGroup promotion = level.findViewById(R.id.PROMOTION_ENTRY);
		assertEquals(View.VISIBLE, promotion.getVisibility());
		// The last child of the promotion entry shows a count from 1 to 3.
		String number = ((TextView) promotion.getChildAt(promotion.getChildCount() - 1)).getText().toString();
		assertTrue(number, number.matches("[123]"));
		assertEquals(View.VISIBLE, level.findViewById(R.id.OWNMORE_ENTRY).getVisibility());
	}

	@Test
	public void laterConfigIsTakenOnlyAfterHeldOneChanged() throws Exception {
		LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();
		rule.await("ckubak", 1);
		rule.await("event", 2);
		AdConfig held = adInfo(level);
		// Same id and version 1: the held config must remain the very same object.
		rule.server.setAnswer("event", 200, "{\"cku\":{\"id\":\"cfg-same\",\"version\":\"1\"}}");
		StatManager.getInstance().reportUsage(new HashMap());
		rule.await("event", 3);
		// Gives a wrongly applied config time to arrive before assertSame.
		ServerRule.settle(300);
		assertSame(held, adInfo(level));
		rule.server.setAnswer("event", 200, CHANGED);
		StatManager.getInstance().reportUsage(new HashMap());
		assertNotNull(event("sid", "cfg-2"));
		assertTrue(held.hasChanged());
		assertEquals("cfg-2", adInfo(level).getId());
	}

	@Test
	public void changeIsTakenWhenHeldConfigIsTheBackupAnswer() throws Exception {
		// With cku failing, the level screen holds the ckubak answer; a later change must still
		// replace it.
		rule.server.setAnswer("cku", 500, "");
		LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();
		rule.await("event", 3);
		rule.server.setAnswer("event", 200, CHANGED);
		StatManager.getInstance().reportUsage(new HashMap());
		assertNotNull(event("sid", "cfg-2"));
		assertEquals("cfg-2", adInfo(level).getId());
	}

	// job 2
	@Test
	public void everyReportArrivesAsEventWithCallerParams() throws Exception {
		Tracker.getInstance().init(app);
		StatManager m = StatManager.getInstance();
		// Must stay in the same order as pos below; report i carries adid "a" + i.
		List<Consumer<Map>> reports = List.of(m::reportBadgeDisplay, m::reportGroupDisplay, m::reportPromotionClick,
				m::reportOwnMoreClick, m::reportExit, m::reportOwn, m::reportNotifyCku, m::reportNotifyCkuIcon,
				m::reportUsage);
		String[] pos = "badge group promotion ownmore exit own notifycku notifyckuicon usage".split(" ");
		for (int i = 0; i < pos.length; i++) {
			Map<String, String> params = new HashMap<>();
			params.put("adid", "a" + i);
			reports.get(i).accept(params);
		}
		for (int i = 0; i < pos.length; i++) {
			Hit hit = event("pos", pos[i]);
			assertEquals(pos[i], "a" + i, hit.params.get("adid"));
			assertEquals(app.getPackageName(), hit.params.get("pkg"));
		}
	}

	// job 3
	@Test
	public void leavingLevelScreenEndsSessionKeepsAnswerAndGoesToBackground() throws Exception {
		ActivityController<LevelActivity> level = Robolectric.buildActivity(LevelActivity.class).setup();
		// Stopping the level screen ends the session. It must send notifycku and a usage event,
		// post a notice, store state 6 with the answer, and broadcast ACTION_BACKGROUND.
		level.pause().stop();
		assertNotNull(rule.await("notifycku", 1).params.get("e4"));
		assertEquals("3302", event("pos", "usage").params.get("v20"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).size() > 0);
		Notification notice = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(6, notifyPrefs().getInt("state", 0));
		assertTrue(notifyPrefs().getString("response", "").contains("n-1"));
		assertEquals("Level V2.0", notice.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> StatManager.ACTION_BACKGROUND.equals(i.getAction())));
	}

	@Test
	public void failedSessionEndAnswerIsState4() throws Exception {
		// A failed notifycku answer must leave state 4, not the 6 of a good answer.
		rule.server.setAnswer("notifycku", 500, "");
		Tracker.getInstance().init(app);
		StatManager.stop(app);
		rule.await("notifycku", 1);
		waitFor(() -> notifyPrefs().contains("state"));
		assertEquals(4, notifyPrefs().getInt("state", 0));
	}

	// job 4
	@Test
	public void withoutNetworkNothingIsSentAndSessionEndIsState4() throws Exception {
		// With no active network nothing reaches the server, yet ending the session still stores
		// state 4.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Tracker.getInstance().init(app);
		StatManager.stop(app);
		StatManager.getInstance().reportUsage(new HashMap());
		waitFor(() -> notifyPrefs().contains("state"));
		// An extra pause, so a late send would still be counted.
		ServerRule.settle(200);
		assertEquals(4, notifyPrefs().getInt("state", 0));
		assertEquals(0, rule.server.hits().size());
	}

	@Test
	public void emptyEndpointSendsNothing() throws Exception {
		Map params = new HashMap();
		params.put("hitType", StatEndpoints.adUpdateEndpoint);
		params.put("a", "1");
		// An empty endpoint must return null without any request.
		assertNull(new AbstractDispatcher(app) {
		}.sendHit(params, 0, ""));
		assertEquals(0, rule.server.hits().size());
	}

	@Test
	public void oversizedAdConfigRequestIsDroppedAndReportedMissing() throws Exception {
		Tracker.getInstance().init(app);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// At 8100 characters the cku request is dropped before sending. Errors with err -2 are
		// reported for /cku and /ckubak, and these are the only two hits.
		Tracker.getInstance().trackPageView(activity, Map.of("big", "x".repeat(8100)));
		assertEquals("/cku", event("err", "-2").params.get("url"));
		assertEquals("-2", event("url", "/ckubak").params.get("err"));
		assertEquals(2, rule.server.hits().size());
	}

	@Test
	public void failedAdConfigAnswersAreReportedAsErrors() throws Exception {
		int dead;
		// Binding port 0 and closing it gives a port nothing listens on, so the ckubak request
		// fails with a ConnectException (err -1).
		try (ServerSocket socket = new ServerSocket(0)) {
			dead = socket.getLocalPort();
		}
		app.getSharedPreferences(StatEndpoints.DOMAIN_PREFS, Context.MODE_PRIVATE).edit()
				.putString("TC_DOMAIN_BAK", "127.0.0.1:" + dead).commit();
		rule.server.setAnswer("cku", 500, "");
		Robolectric.buildActivity(LevelActivity.class).setup();
		assertEquals("/cku", event("err", "500").params.get("url"));
		Hit io = event("url", "/ckubak");
		assertEquals("-1", io.params.get("err"));
		assertTrue(io.params.get("msg"), io.params.get("msg").contains("package: " + app.getPackageName()));
		assertTrue(io.params.get("msg").contains("ConnectException"));
	}

	public static class Probe extends Activity implements AdListener {
		AdConfig config;
		/**
		 * The test thread reads this list while callbacks add to it, hence a synchronized Vector.
		 */
		final List<Boolean> onMain = new Vector<>();

		@Override
		public void onAdReady(AdConfig info) {
			config = info;
			onMain.add(Looper.myLooper() == Looper.getMainLooper());
		}
	}

	@Test
	public void gzipAdConfigIsUnpackedAndHandedOverOnMainThread() throws Exception {
		rule.server.setGzip(true);
		Tracker.getInstance().init(app);
		Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
		StatManager.getInstance().start(probe, new HashMap());
		// Two deliveries are expected, and both must run on the main looper.
		waitFor(() -> probe.onMain.size() == 2);
		assertEquals("cfg-1", probe.config.getId());
		assertEquals(List.of(true, true), probe.onMain);
	}

	@Test
	public void newPageViewClosesPendingOne() throws Exception {
		Tracker.getInstance().init(app);
		Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
		StatManager.getInstance().start(probe, Map.of("page", "1"));
		// A second start closes the first page view: cku carries page 2, and exactly two hits
		// arrive in total.
		StatManager.getInstance().start(probe, Map.of("page", "2"));
		assertEquals("2", rule.await("cku", 1).params.get("page"));
		ServerRule.settle(500);
		assertEquals(2, rule.server.hits().size());
	}

	// job 5
	@Test
	public void initInstallsCrashReporterOnceBeforeOriginalHandler() throws Exception {
		List<Integer> crashesSeenByOriginal = new ArrayList<>();
		// Records the hit count at the moment it runs. List.of(1) means the crash hit was already
		// sent and this handler ran exactly once.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashesSeenByOriginal.add(rule.server.hits().size()));
		StatManager.init(app);
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		// A second init must not wrap the handler again.
		StatManager.init(app);
		assertTrue(installed instanceof TrackingExceptionHandler);
		assertSame(installed, Thread.getDefaultUncaughtExceptionHandler());
		Thread thread = new Thread(() -> {
			IllegalStateException broke = new IllegalStateException("level broke");
			// 300 copies of one frame make a long trace; the report must still contain the
			// message.
			broke.setStackTrace(Collections.nCopies(300, broke.getStackTrace()[0]).toArray(new StackTraceElement[0]));
			throw broke;
		});
		thread.start();
		thread.join();
		assertEquals(List.of(1), crashesSeenByOriginal);
		assertTrue(rule.await("crash", 1).params.get("crash").contains("level broke"));
	}
}
