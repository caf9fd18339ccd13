package mobi.evnevik.android.ios7level;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import stubs.StandInServer;

/**
 * The start command of the README: starts the app from its launcher activity with the stand-in
 * server on the app's own domain setting, walks through its screens as a user would and saves a
 * screenshot of each under target/screens. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppTour {
	/**
	 * Relative to the working directory of the run.
	 */
	private final File dir = new File("target/screens");

	@Test
	public void tour() throws Exception {
		dir.mkdirs();
		// Uses fixed port 8765 instead of ServerRule; the finally block stops it even when the
		// walk fails.
		StandInServer server = new StandInServer(8765);
		try {
			walk(server);
		} finally {
			System.out.println("hits the stand-in server got:");
			for (StandInServer.Hit hit : server.hits()) {
				System.out.println("  " + hit);
			}
			server.stop();
		}
	}

	private void walk(StandInServer server) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Without an accelerometer the level screen opens a rate dialog instead of the live level.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity start = start(launch);
		shot(start.getWindow().getDecorView(), "01-start");
		// Two seconds of looper time let the launcher activity move on to the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Activity splash = start(shadowOf(start).getNextStartedActivity());
		HelpActivity help = (HelpActivity) start(shadowOf(splash).getNextStartedActivity());
		shot(help.getWindow().getDecorView(), "02-tutorial");
		// Three clicks on next reach the last tutorial page.
		for (int i = 0; i < 3; i++) {
			help.nextButton.performClick();
			idle();
		}
		shot(help.getWindow().getDecorView(), "03-tutorial-last-page");
		help.startButton.performClick();
		LevelActivity level = (LevelActivity) start(shadowOf(help).getNextStartedActivity());
		tilt(sensors, accelerometer, 1.2f, 0.8f, 9.7f);
		shot(level.getWindow().getDecorView(), "04-level-flat");
		// The ad entries depend on server answers. Each idle costs 50 ms of real time and 50 ms of
		// looper time, so 100 tries wait about five seconds in real time.
		for (int i = 0; i < 100 && level.findViewById(R.id.OWNMORE_ENTRY).getVisibility() != View.VISIBLE; i++) {
			idle();
		}
		shot(level.getWindow().getDecorView(), "05-level-with-ad-entries");
		tilt(sensors, accelerometer, 0.05f, 0.05f, 9.8f);
		// Holding level over 1.2 s of real time brings up the held-level look.
		SystemClock.sleep(1200);
		tilt(sensors, accelerometer, 0.05f, 0.05f, 9.8f);
		shot(level.getWindow().getDecorView(), "06-level-held-level");
		tilt(sensors, accelerometer, 3f, 9.3f, 0.5f);
		shot(level.getWindow().getDecorView(), "07-level-upright");

		level.findViewById(R.id.PROMOTION_ENTRY).performClick();
		dialogShot("08-promotion");
		level.findViewById(R.id.OWNMORE_ENTRY).performClick();
		dialogShot("09-own-apps");

		level.findViewById(R.id.MENUIMAGE1).performClick();
		Activity setting = start(shadowOf(level).getNextStartedActivity());
		shot(setting.getWindow().getDecorView(), "10-settings");
		Activity about = start(new Intent(app, About.class));
		shot(about.getWindow().getDecorView(), "11-about");
		Activity helpSetting = start(new Intent(app, HelpSetting.class));
		shot(helpSetting.getWindow().getDecorView(), "12-help");

		level.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialogShot("13-exit");

		// Called directly rather than through a controller; ending the session is what posts the
		// update notice.
		level.onPause();
		level.onStop();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 100 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
			idle();
		}
		Notification notice = shadowOf(nm).getAllNotifications().get(0);
		// A notification's PendingIntent does not start the activity here, so its saved intent is
		// started by hand.
		Activity update = start(shadowOf(notice.contentIntent).getSavedIntent());
		shot(update.getWindow().getDecorView(), "14-update-notice");
	}

	private static Activity start(Intent intent) throws Exception {
		// The intent must be explicit, because its component names the class to build.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Sends three readings with x growing by 10% each; for x = 1.2 that is 1.2, 1.32 and 1.44.
	 */
	private static void tilt(SensorManager sensors, Sensor sensor, float x, float y, float z) throws Exception {
		for (int i = 0; i < 3; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
					.setValues(new float[] { x * (1 + i * 0.1f), y, z }).build());
		}
		idle();
	}

	private static void idle() throws InterruptedException {
		// The real sleep lets server and network threads progress; the looper then runs what they
		// posted.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private void dialogShot(String name) throws Exception {
		// Twenty rounds, at least one second of real time, for the dialog content to load.
		for (int i = 0; i < 20; i++) {
			idle();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		shot(dialog.getWindow().getDecorView(), name);
		dialog.dismiss();
	}

	private void shot(View view, String name) throws IOException {
		View root = view.getRootView();
		// At least 1×1, because createBitmap rejects a zero size, which a view has before layout.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen " + name + ": " + dir + "/" + name + ".png");
	}
}
