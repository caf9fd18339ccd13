package mobi.evnevik.android.ios7level;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import mobi.evnevik.android.ServerRule;
import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LevelActivityTest.Rate.class)
public class LevelActivityTest {
	/**
	 * Keeps the rate of the last registerListener call, so a test can check that the sensorspeed
	 * setting arrived.
	 */
	@Implements(SensorManager.class)
	public static class Rate extends ShadowSensorManager {
		static int delay;

		@Implementation
		@Override
		protected boolean registerListener(SensorEventListener l, Sensor s, int rate) {
			delay = rate;
			return super.registerListener(l, s, rate);
		}
	}

	@Rule
	public ServerRule rule = new ServerRule();
	private final SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
	private final Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
	private LevelActivity level;
	private MainView view;

	/**
	 * Without the sensor the screen opens the rate dialog.
	 */
	private ActivityController<LevelActivity> open(boolean withSensor) {
		if (withSensor) {
			shadowOf(sensors).addSensor(accel);
		}
		ActivityController<LevelActivity> c = Robolectric.buildActivity(LevelActivity.class).setup();
		level = c.get();
		view = level.bubbleView;
		return c;
	}

	private void tilt(float x, float y, float z) {
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accel).setValues(new float[] { x, y, z }).build());
	}

	/**
	 * Pixel (1,1) samples the background colour.
	 */
	private int draw() {
		Bitmap b = Bitmap.createBitmap((int) view.w, (int) view.h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b.getPixel(1, 1);
	}

	private void touch(float fx, float fy) {
		// Coordinates are fractions of the view size, so (0.5, 0.5) is the centre.
		level.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.w * fx, view.h * fy, 0));
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private Dialog click(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		return d;
	}

	@Test
	public void flatBubbleFollowsTiltSnapsToLevelAndHighlightsAfterASecond() {
		open(true);
		// atan(1.7 / 9.65) ≈ 10°, so the reading is -10 and the bubble sits 10 × pixelScale from
		// centre.
		tilt(1.7f, 0f, 9.65f);
		assertEquals(0xff000000, draw());
		assertEquals("-10", view.angleText.toString());
		assertEquals(level.pixelScale * 10, level.centerX - view.bubbleX, 0.5f);
		// atan(0.1 / 9.8) ≈ 0.6°, which reads 0 and snaps the bubble exactly to centre.
		tilt(0.1f, 0.1f, 9.8f);
		assertEquals(0xff000000, draw());
		assertEquals("0", view.angleText.toString());
		assertEquals(level.centerX, view.bubbleX, 0f);
		assertEquals(level.centerY, view.bubbleY, 0f);
		// After more than a second at level the background turns to the highlight colour.
		idle(1100);
		assertEquals(0xff6bd340, draw());
	}

	@Test
	public void uprightShowsWaterLineAndFaceDownTurnsOver() {
		open(true);
		// A z near 0 puts the phone upright, and the shown angle follows both readings.
		tilt(3f, 9.3f, 0.5f);
		tilt(2.5f, 9.45f, 0.5f);
		draw();
		assertEquals(PoseMode.Vertical, view.mode);
		assertEquals("-14", view.angleText.toString());
		assertEquals(PoseMode.Bristling, view.verticalState);
		assertTrue(view.y1 > 0 && view.y1 < view.h && view.y4 > 0 && view.y4 < view.h);
		tilt(2.7f, 9.4f, 0.5f);
		draw();
		assertEquals("-16", view.angleText.toString());
		// x greater than y switches the upright state to Sideways.
		tilt(9.3f, 3f, 0.5f);
		assertEquals(PoseMode.Sideways, view.verticalState);
		tilt(1.7f, 0f, -9.65f);
		assertEquals(PoseMode.LevelDown, view.mode);
		tilt(0f, 1.7f, -9.65f);
		assertEquals(PoseMode.LevelDown, view.mode);
		// Face down, a tilt on y gives the same 10° as the same tilt on x.
		assertEquals(10, view.tilt, 0.1f);
	}

	@Test
	public void centreTouchLocksAndReleasesTheReading() {
		open(true);
		tilt(1.7f, 0f, 9.65f);
		// A centre touch freezes the bubble at its locked place, whatever the next reading.
		touch(0.5f, 0.5f);
		assertEquals(View.VISIBLE, level.lockedIcon.getVisibility());
		tilt(0f, 3f, 9.3f);
		assertEquals(level.centerY, view.bubbleY, 0f);
		touch(0.5f, 0.5f);
		assertEquals(View.INVISIBLE, level.lockedIcon.getVisibility());
		assertEquals(View.VISIBLE, level.unlockedIcon.getVisibility());
		tilt(0f, 3f, 9.3f);
		assertNotEquals(level.centerY, view.bubbleY, 1f);
		// The unlocked icon hides again after about 2.5 s.
		idle(2500);
		assertEquals(View.INVISIBLE, level.unlockedIcon.getVisibility());
	}

	@Test
	public void touchOutsideTheZoneOrWithLockOffKeepsTheReadingLive() {
		ActivityController<LevelActivity> c = open(true);
		// At 0.3 of the width the touch is outside the lock zone.
		touch(0.3f, 0.5f);
		assertEquals(View.INVISIBLE, level.lockedIcon.getVisibility());
		prefs.edit().putBoolean("anglelock", false).commit();
		// Preferences are read again on resume, so the full restart cycle is needed.
		c.pause().stop().restart().start().resume();
		touch(0.5f, 0.5f);
		tilt(1.7f, 0f, 9.65f);
		assertEquals(View.INVISIBLE, level.lockedIcon.getVisibility());
		assertEquals(10, view.tilt, 0.1f);
	}

	@Test
	public void settingsTakeEffectOnReturnAndSystemSettingsComeBack() throws Exception {
		// The screen changes these two system values while open and must restore 15000 and 0 on
		// stop.
		Settings.System.putInt(cr, "screen_off_timeout", 15000);
		Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0);
		ActivityController<LevelActivity> c = open(true);
		assertEquals(300000, Settings.System.getInt(cr, "screen_off_timeout"));
		assertEquals(1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(200, view.textPaint.getTypeface().getWeight());
		// Read on resume: colours, typeface weight 400, inner radius 0.4 × width, sensor rate 3,
		// and 600000 as the timeout.
		prefs.edit().putString("color", "3").putString("typeface", "2").putString("ballsize", "3")
				.putString("sensorspeed", "3").putString("screenbrightness", "600000").commit();
		c.pause().stop();
		assertEquals(15000, Settings.System.getInt(cr, "screen_off_timeout"));
		assertEquals(0, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION));
		c.restart().start().resume();
		assertEquals(-2126366, view.bgColor);
		assertEquals(-10747802, view.textColor);
		assertEquals(400, view.textPaint.getTypeface().getWeight());
		assertEquals(0.4f * view.w, view.innerRadius, 0.01f);
		assertEquals(3, Rate.delay);
		assertEquals(600000, Settings.System.getInt(cr, "screen_off_timeout"));
	}

	@Test
	public void withoutAccelerometerTheRateDialogOffersTheStore() {
		ActivityController<LevelActivity> c = open(false);
		assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
		assertFalse(click(R.id.dialogSecond).isShowing());
		// The rate dialog shows again on resume, and this time its first button opens the store.
		c.pause().resume();
		assertFalse(click(R.id.dialogFirst).isShowing());
		Intent store = shadowOf(level).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(level.getString(R.string.url_micmap), store.getDataString());
	}

	@Test
	public void backAsksBeforeLeaving() {
		// With both config requests failing, the exit dialog has no ad grid.
		rule.server.setAnswer("cku", 404, "");
		rule.server.setAnswer("ckubak", 404, "");
		open(true);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		level.dispatchKeyEvent(back);
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ex_grid));
		assertFalse(click(R.id.dialog_ex_btn_cancel).isShowing());
		assertFalse(level.isFinishing());
		level.dispatchKeyEvent(back);
		click(R.id.dialog_ex_btn_ok);
		assertTrue(level.isFinishing());
	}

	@Test
	public void leavingSendsTheUsageReport() throws Exception {
		prefs.edit().putString("color", "4").commit();
		ActivityController<LevelActivity> c = open(true);
		tilt(6f, 6f, 5f);
		touch(0.5f, 0.5f);
		idle(3000);
		c.pause().stop();
		StandInServer.Hit usage = null;
		// Walks event hits in order until it finds the usage one; a null from await fails the
		// loop.
		for (int n = 1; usage == null; n++) {
			StandInServer.Hit hit = rule.await("event", n);
			assertNotNull(hit);
			usage = "usage".equals(hit.params.get("pos")) ? hit : null;
		}
		assertEquals("0", usage.params.get("v1"));
		assertEquals("1", usage.params.get("v3"));
		assertEquals("1", usage.params.get("v4"));
		assertEquals("1", usage.params.get("v5"));
		assertEquals("3", usage.params.get("v6"));
		assertEquals("1", usage.params.get("v7"));
		assertEquals("512212****", usage.params.get("v9"));
		assertEquals("3302", usage.params.get("v20"));
	}

	@Test
	public void menuOpensSettings() {
		open(true);
		level.findViewById(R.id.MENUIMAGE1).performClick();
		assertEquals(Setting.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
	}
}
