package mobi.evnevik.android.ios7level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Follows the launch chain from Start through Splash and Help to Level.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchReachesTutorialThenLevel() {
		Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("from", "tcu3.notifyopen");
		Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		assertNotNull(start.findViewById(android.R.id.content));
		// Moves the main looper 2000 ms ahead, so the delayed start of Splash runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent splash = shadowOf(start).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
		Activity s = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
		Intent help = shadowOf(s).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("tcu3.notifyopen", help.getStringExtra("from"));
		HelpActivity tutorial = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		assertFalse(tutorial.isFinishing());
		assertTrue(tutorial.pager.isShown());
		// Once isFirst is true, a new HelpActivity finishes at once and forwards to Level, keeping
		// the "from" extra.
		tutorial.prefs.edit().putBoolean("isFirst", true).commit();
		Activity later = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		assertTrue(later.isFinishing());
		Intent level = shadowOf(later).getNextStartedActivity();
		assertEquals(LevelActivity.class.getName(), level.getComponent().getClassName());
		assertEquals("tcu3.notifyopen", level.getStringExtra("from"));
	}
}
