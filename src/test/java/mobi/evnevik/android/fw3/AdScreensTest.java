package mobi.evnevik.android.fw3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mobi.evnevik.android.ServerRule;
import mobi.evnevik.android.fw3.common.model.AppInfo;
import mobi.evnevik.android.fw3.common.stat.AdOpener;
import mobi.evnevik.android.fw3.common.stat.AdPosition;
import mobi.evnevik.android.fw3.common.stat.IconLoader;
import mobi.evnevik.android.fw3.control.ActivityNotifyCKU;
import mobi.evnevik.android.fw3.tracking.model.CkuBean;
import mobi.evnevik.android.ios7level.LevelActivity;
import mobi.evnevik.android.ios7level.R;
import mobi.evnevik.android.ios7level.StartActivity;
import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
	@Rule
	public ServerRule rule = new ServerRule();
	private final Application app = RuntimeEnvironment.getApplication();

	private String base() {
		return "http://" + rule.server.domain();
	}

	/**
	 * Finds the n-th event hit whose params hold every pair; kv alternates key and value.
	 */
	private Map<String, String> hit(int n, String... kv) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			int seen = 0;
			for (StandInServer.Hit h : rule.server.hits()) {
				// Only event hits count; other types never match.
				boolean all = h.type.equals("event");
				for (int k = 0; k < kv.length; k += 2) {
					// A missing param reads as null and so never matches.
					all &= kv[k + 1].equals(h.params.get(kv[k]));
				}
				if (all && ++seen == n) {
					return h.params;
				}
			}
			ServerRule.settle(50);
		}
		// Fails after about 5 s, listing every hit seen, so a mismatch shows what came in.
		throw new AssertionError(String.join(" ", kv) + " not in " + rule.server.hits());
	}

	/**
	 * Does not fail on timeout; the assertion after each call reports it.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			ServerRule.settle(50);
		}
	}

	private LevelActivity level() throws InterruptedException {
		LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();
		// The entry shows only once the ad config has arrived, so the screens opened later have
		// ads.
		await(() -> level.findViewById(R.id.OWNMORE_ENTRY).getVisibility() == View.VISIBLE);
		return level;
	}

	private Dialog open(View entry) throws InterruptedException {
		entry.performClick();
		// 300 ms lets the dialog's background loads finish before it is read.
		ServerRule.settle(300);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	private static int iconRes(View cell, int id) {
		// -1 means the drawable was not made from a resource: the downloaded icon has replaced the
		// placeholder.
		return shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void exitDialogShowsAdsOpensAndReports() throws Exception {
		LevelActivity level = level();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		level.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ServerRule.settle(300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView grid = dialog.findViewById(R.id.dialog_ex_grid);
		assertEquals(2, grid.getChildCount());
		assertEquals("Notes", text(grid.getChildAt(1), R.id.dialog_ex_grid_item_text));
		// The icon loads in the background; the wait comes first so that a timeout fails at the
		// assert.
		await(() -> iconRes(grid.getChildAt(1), R.id.dialog_ex_grid_item_image) == -1);
		assertEquals(-1, iconRes(grid.getChildAt(1), R.id.dialog_ex_grid_item_image));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(base() + "/page/clock", started().getDataString());
		// A tap reports one ad under adid, with the sid of the config it came with.
		hit(1, "pos", "exit", "e0", "3", "adid", "e1", "adurl", base() + "/page/clock", "sid", "cfg-1");
		dialog.findViewById(R.id.dialog_ex_btn_cancel).performClick();
		// Cancel closes the dialog but keeps the activity running.
		assertFalse(dialog.isShowing() || level.isFinishing());
		// Closing reports every shown ad at once under adids.
		hit(1, "pos", "exit", "e0", "2", "adids", "e1,e2");
		level.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// OK on a fresh exit dialog finishes the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ex_btn_ok).performClick();
		assertTrue(level.isFinishing());
	}

	@Test
	public void ownMoreGridStepsCellsOpensAppsTogglesTipAndReports() throws Exception {
		// A launcher activity for this package makes the second cell count as installed and lets a
		// tap open it.
		ComponentName torch = new ComponentName("com.example.torch", "com.example.torch.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(torch);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(torch, launcher);
		LevelActivity level = level();
		Dialog dialog = open(level.findViewById(R.id.OWNMORE_ENTRY));
		GridView grid = dialog.findViewById(R.id.dialog_own_more);
		View timer = grid.getChildAt(0);
		await(() -> iconRes(timer, R.id.dialog_own_more_item_icon) == -1);
		assertEquals("Timer", text(timer, R.id.dialog_own_more_item_title));
		assertEquals(View.GONE, timer.findViewById(R.id.dialog_own_more_item_installed_flag).getVisibility());
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.dialog_own_more_item_installed_flag).getVisibility());
		// The first tap on an app that is not installed swaps in the download icon and starts no
		// activity.
		grid.performItemClick(timer, 0, 0);
		assertEquals(R.drawable.dialog_own_more_item_download, iconRes(timer, R.id.dialog_own_more_item_icon));
		assertNull(started());
		ServerRule.settle(300);
		// A second tap after the settle shows the in-progress title in place of the name.
		grid.performItemClick(timer, 0, 0);
		assertEquals("下载中", text(timer, R.id.dialog_own_more_item_title));
		// installed is "0" or "1", after whether the tapped app is present.
		hit(1, "pos", "own", "e0", "4", "adid", "o1", "installed", "0");
		hit(1, "e0", "download", "pos", "OWN", "adid", "o1", "result", "1");
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(torch, started().getComponent());
		hit(1, "pos", "own", "e0", "4", "adid", "o2", "installed", "1");
		View tip = dialog.findViewById(R.id.dialog_own_more_tip);
		// Help hides the grid with INVISIBLE, not GONE, and shows the tip; tapping the title turns
		// them back.
		dialog.findViewById(R.id.dialog_own_title_btn_help).performClick();
		assertEquals(View.INVISIBLE, grid.getVisibility());
		assertEquals(View.VISIBLE, tip.getVisibility());
		dialog.findViewById(R.id.dialog_own_title_text).performClick();
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.INVISIBLE, tip.getVisibility());
		dialog.findViewById(R.id.dialog_own_title_btn_close).performClick();
		assertFalse(dialog.isShowing());
		hit(1, "pos", "own", "e0", "3", "adids", "o1,o2");
		// Closing with back reports the same shown ads again, hence the second such hit.
		open(level.findViewById(R.id.OWNMORE_ENTRY)).onBackPressed();
		hit(2, "pos", "own", "e0", "3", "adids", "o1,o2");
	}

	@Test
	public void promotionDialogShowsAppsAndOpensTapped() throws Exception {
		Dialog dialog = open(level().findViewById(R.id.PROMOTION_ENTRY));
		// The promotion dialog's content view is the grid itself.
		GridView grid = (GridView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, grid.getChildCount());
		assertEquals("Ruler", text(grid.getChildAt(1), R.id.dialog_ex_grid_item_text));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(base() + "/page/ruler", started().getDataString());
	}

	@Test
	public void adOpenerDownloadsModeOneElseBrowsesInNewTask() throws Exception {
		// No activity is set up here, so the SDK is started by hand.
		StatManager.init(app);
		// The stubs.dir property must name the stub data folder; ${base} becomes this run's server
		// address.
		CkuBean config = CkuBean.parse(new String(Files.readAllBytes(Paths.get(System.getProperty("stubs.dir"), "data", "cku.json")))
				.replace("${base}", base()));
		List apps = config.getPromotionInfo().getData();
		// Item 1 opens a browser; item 0 starts a download, seen only through its report.
		AdOpener.open(app, AdPosition.PROMOTION, (AppInfo) apps.get(1), config.getClickInfo());
		Intent browse = started();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(base() + "/page/ruler", browse.getDataString());
		// NEW_TASK is needed because the start comes from the application context.
		assertTrue((browse.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		AdOpener.open(app, AdPosition.PROMOTION, (AppInfo) apps.get(0), config.getClickInfo());
		hit(1, "e0", "download", "pos", "PROMOTION", "adid", "p1", "result", "1", "sid", "cfg-1");
	}

	@Test
	public void iconLoaderShowsPlaceholderThenServerIcon() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImageView view = new ImageView(activity);
		activity.setContentView(view);
		IconLoader.load(view, "e1");
		assertEquals(R.drawable.tcu_icon_default_1, shadowOf(view.getDrawable()).getCreatedFromResId());
		await(() -> shadowOf(view.getDrawable()).getCreatedFromResId() == -1);
		assertEquals(-1, shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void updateNoticeOpensDialogThatReportsOpensAndRelaunchesApp() throws Exception {
		StatManager.init(app);
		// Stopping ends the session, and the session-end answer brings the update notice.
		StatManager.stop(app);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
		// The intent the notification would fire starts the notice activity directly.
		Intent intent = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		ActivityNotifyCKU notice = Robolectric.buildActivity(ActivityNotifyCKU.class, intent).setup().get();
		View root = notice.getWindow().getDecorView();
		assertEquals("Level更新", text(root, R.id.dialog_notifycku_title_text));
		// The version shows with a "V" before it.
		assertEquals("V2.0", text(root, R.id.dialog_notifycku_version_text));
		ViewGroup intros = notice.findViewById(R.id.dialog_notifycku_intros);
		assertEquals(2, intros.getChildCount());
		assertEquals("New colours", text(intros.getChildAt(1), R.id.dialog_common_oneline_intro_text));
		hit(1, "pos", "notifycku", "e0", "4", "adid", "u1", "sid", "n-1");
		hit(1, "pos", "notifyckuicon", "e0", "1", "adids", "i1");
		GridView grid = notice.findViewById(R.id.dialog_notifycku_more);
		assertEquals("Compass", text(grid.getChildAt(0), R.id.dialog_notifycku_more_item_text));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals(base() + "/page/compass", started().getDataString());
		notice.findViewById(R.id.dialog_notifycku_btn_update).performClick();
		hit(1, "e0", "download", "pos", "NOTIFYCKU", "adid", "u1", "result", "1");
		notice.findViewById(R.id.dialog_notifycku_title_btn_close).performClick();
		assertTrue(notice.isFinishing());
		Intent relaunch = started();
		// Closing relaunches the app through its launcher activity, telling it the start came from
		// the notice.
		assertEquals(StartActivity.class.getName(), relaunch.getComponent().getClassName());
		assertEquals("tcu3.notifycku", relaunch.getStringExtra("from"));
		notice = Robolectric.buildActivity(ActivityNotifyCKU.class, intent).setup().get();
		notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(notice.isFinishing());
		assertEquals("tcu3.notifycku", started().getStringExtra("from"));
		// Without the notifycku extra, the update button does nothing and the activity stays open.
		intent.removeExtra("notifycku");
		notice = Robolectric.buildActivity(ActivityNotifyCKU.class, intent).setup().get();
		notice.findViewById(R.id.dialog_notifycku_btn_update).performClick();
		assertFalse(notice.isFinishing());
	}
}
