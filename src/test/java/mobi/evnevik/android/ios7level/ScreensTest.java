package mobi.evnevik.android.ios7level;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric tests for the settings, about and help screens. Each test builds its own activities.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * setup() takes the activity through create, start, resume and visible, so the views and
	 * stored defaults exist before the test looks at them.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The preference's order is used as the list position, which holds only while the list has no
	 * header rows above it. The result is null if the click started no activity. Reading it
	 * consumes it.
	 */
	private static Intent clickSetting(Setting s, String key) {
		Preference p = s.findPreference(key);
		s.getListView().performItemClick(null, p.getOrder(), 0);
		return shadowOf(s).getNextStartedActivity();
	}

	@Test
	public void settingsListTheLevelValuesAndOpenAboutAndHelp() {
		Setting s = open(Setting.class, null);
		// Each row holds the key, then the stored default, then the entry values in order. For
		// example, "color" defaults to "0" and lists 0 through 6.
		String[][] lists = { { "color", "0", "0", "1", "2", "3", "4", "5", "6" },
				{ "sensorspeed", "1", "" + SensorManager.SENSOR_DELAY_FASTEST, "" + SensorManager.SENSOR_DELAY_GAME,
						"" + SensorManager.SENSOR_DELAY_UI, "" + SensorManager.SENSOR_DELAY_NORMAL },
				{ "screenbrightness", "300000", "0", "300000", "600000", "360000000" },
				{ "typeface", "1", "1", "2", "3" }, { "ballsize", "2", "1", "2", "3" } };
		// These values are read right after the activity opens, so the defaults must already be
		// written by then.
		Map<String, ?> saved = PreferenceManager.getDefaultSharedPreferences(s).getAll();
		for (String[] l : lists) {
			ListPreference p = (ListPreference) s.findPreference(l[0]);
			String[] values = Arrays.copyOfRange(l, 2, l.length);
			assertArrayEquals(l[0], values, p.getEntryValues());
			// Each value needs an entry of its own, so both arrays must be the same length.
			assertEquals(l[0], values.length, p.getEntries().length);
			assertEquals(l[0], l[1], saved.get(l[0]));
		}
		// This default is stored as a Boolean, not as a string like the list values.
		assertEquals(true, saved.get("anglelock"));
		assertEquals(About.class.getName(), clickSetting(s, "About").getComponent().getClassName());
		assertEquals(HelpSetting.class.getName(), clickSetting(s, "Help").getComponent().getClassName());
	}

	@Test
	public void shortcutEntryBroadcastsInstallShortcutForLauncherActivity() {
		Setting s = open(Setting.class, null);
		clickSetting(s, "DeskTopShortCut");
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Only the last broadcast is checked, because earlier ones may already be in the list.
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("Level", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(new ComponentName(app, StartActivity.class), target.getComponent());
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getPackageName() + ":drawable/tcu_icon_currapp", icon.resourceName);
		// A package that does not exist makes the shortcut call return false.
		assertFalse(Setting.createDesktopShortcut(app, "com.example.none"));
	}

	@Test
	public void aboutShowsVersionOpensLinksAndCloses() {
		About a = open(About.class, null);
		assertEquals("Version 1.0.1", ((TextView) a.findViewById(R.id.versionInfo)).getText().toString());
		a.findViewById(R.id.google_translate).performClick();
		assertEquals(a.getString(R.string.google_translate), shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.rate_app).performClick();
		assertEquals(a.getString(R.string.rate_app), shadowOf(a).getNextStartedActivity().getDataString());
		// With checks on, an intent that no activity can handle makes startActivity throw. The
		// clicks below pass only if both buttons catch that and start nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		a.findViewById(R.id.google_translate).performClick();
		a.findViewById(R.id.rate_app).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		// Checks are turned off again so the mail intent is recorded even though no mail app is
		// installed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		a.findViewById(R.id.share_by_email).performClick();
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(a.getString(R.string.action_email_text), mail.getStringExtra(Intent.EXTRA_TEXT));
		a.findViewById(R.id.about_close).performClick();
		assertTrue(a.isFinishing());
		About b = open(About.class, null);
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(b.isFinishing());
	}

	/**
	 * The button text expected for each target package.
	 */
	private static final Map<String, String> LABELS = Map.of("com.google.android.apps.plus", "Google+",
			"com.twitter.android", "Twitter", "com.facebook.katana", "Facebook", "com.tencent.mm", "微信",
			"com.sina.weibo", "新浪微博", "com.tencent.WBlog", "腾讯微博");

	/**
	 * The first pass, with checks off, records the app intent of each button. The second pass
	 * turns checks on and registers only a browser. The apps then cannot be resolved, so each
	 * button must fall back to its web page. A null web entry means no fallback: the button shows
	 * a toast instead.
	 */
	private static void share(String[] apps, String[] webs) {
		int[] buttons = { R.id.facebook_share, R.id.weibo_share, R.id.twitter_share };
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).checkActivities(false);
		About a = open(About.class, null);
		// Index i of apps and webs belongs to buttons[i].
		for (int i = 0; i < 3; i++) {
			a.findViewById(buttons[i]).performClick();
			Intent sent = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals(apps[i], sent.getPackage());
			assertEquals(LABELS.get(apps[i]), ((TextView) a.findViewById(buttons[i])).getText().toString());
		}
		shadowOf(app).checkActivities(true);
		ComponentName browser = new ComponentName("com.example.browser", "Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		filter.addDataScheme("https");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
		for (int i = 0; i < 3; i++) {
			a.findViewById(buttons[i]).performClick();
			Intent web = shadowOf(a).getNextStartedActivity();
			if (webs[i] == null) {
				assertEquals(null, web);
				assertEquals("您没有安装微信", ShadowToast.getTextOfLatestToast());
			} else {
				// Only the start of the link is checked.
				assertTrue(web.getDataString(), web.getDataString().startsWith(webs[i]));
			}
		}
	}

	@Test
	public void aboutSharesThroughNamedAppOrItsWebPage() {
		share(new String[] { "com.google.android.apps.plus", "com.twitter.android", "com.facebook.katana" },
				new String[] { "https://plus.google.com/share?url=https://play.google.com/",
						"https://twitter.com/intent/tweet?text=A+simple",
						"http://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fplay" });
	}

	@Test
	public void aboutInSimplifiedChinesePicksChineseTargets() {
		// The old default locale is restored in finally, so later tests are not affected.
		Locale old = Locale.getDefault();
		// zh_CN, and zh_CN with the Hans script as current Android versions report it
		for (String qualifiers : new String[] { "zh-rCN", "b+zh+Hans+CN" }) {
			RuntimeEnvironment.setQualifiers(qualifiers);
			// Both the resource qualifiers and the JVM default locale are switched, so the test
			// holds whichever of the two the screen reads.
			Locale.setDefault(RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0));
			try {
				share(new String[] { "com.tencent.mm", "com.sina.weibo", "com.tencent.WBlog" },
						new String[] { null, "http://v.t.sina.com.cn/share/share.php?title=A+simple",
								"http://share.v.t.qq.com/index.php?c=share&a=index&title=A+simple" });
			} finally {
				Locale.setDefault(old);
			}
		}
	}

	/**
	 * Pages run from 0 to 3. Prev is hidden on page 0. Next is hidden on page 3, and Start is
	 * shown only there. Hidden means INVISIBLE, not GONE. The dot of the current page is gray and
	 * the others are white.
	 */
	private static void assertPage(Activity a, int page) {
		assertEquals(page, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(page == 0 ? View.INVISIBLE : View.VISIBLE, a.findViewById(R.id.setting_button_prev).getVisibility());
		assertEquals(page == 3 ? View.INVISIBLE : View.VISIBLE, a.findViewById(R.id.setting_button_next).getVisibility());
		assertEquals(page == 3 ? View.VISIBLE : View.INVISIBLE, a.findViewById(R.id.start_using_button).getVisibility());
		int[] dots = { R.id.view1, R.id.view2, R.id.view3, R.id.view4 };
		for (int i = 0; i < 4; i++) {
			assertEquals(i == page ? R.drawable.dot_gray_normal : R.drawable.dot_white_normal,
					shadowOf(a.findViewById(dots[i]).getBackground()).getCreatedFromResId());
		}
	}

	/**
	 * Clicks once for each expected page and checks the page after every click.
	 */
	private static void step(Activity a, int button, int... pages) {
		for (int page : pages) {
			a.findViewById(button).performClick();
			assertPage(a, page);
		}
	}

	@Test
	public void helpFromSettingsStepsThroughFourPagesAndCloses() {
		HelpSetting h = open(HelpSetting.class, null);
		assertPage(h, 0);
		step(h, R.id.setting_button_next, 1, 2, 3);
		step(h, R.id.setting_button_prev, 2, 1, 0);
		step(h, R.id.setting_button_next, 1, 2, 3);
		h.findViewById(R.id.start_using_button).performClick();
		assertTrue(h.isFinishing());
	}

	@Test
	public void firstRunTutorialStartRemembersAndOpensLevel() {
		// The "from" extra must reach LevelActivity unchanged.
		Intent launch = new Intent().putExtra("from", "tcu3.notifyopen");
		HelpActivity h = open(HelpActivity.class, launch);
		assertPage(h, 0);
		step(h, R.id.setting_button_next, 1, 2, 3);
		h.findViewById(R.id.start_using_button).performClick();
		// Pressing start has to write isFirst as true into this named prefs file.
		SharedPreferences prefs = h.getSharedPreferences("mobi.evnevik.android.timer_preferences", 0);
		assertTrue(prefs.getBoolean("isFirst", false));
		Intent level = shadowOf(h).getNextStartedActivity();
		assertEquals(LevelActivity.class.getName(), level.getComponent().getClassName());
		assertEquals("tcu3.notifyopen", level.getStringExtra("from"));
		assertTrue(h.isFinishing());
	}
}
