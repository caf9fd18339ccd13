package mobi.evnevik.android.fw3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.evnevik.android.ServerRule;
import mobi.evnevik.android.fw3.common.model.AppInfo;
import mobi.evnevik.android.fw3.common.stat.AdOpener;
import mobi.evnevik.android.fw3.common.stat.AdPosition;
import mobi.evnevik.android.fw3.tracking.info.BaseInfo;
import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	@Rule
	public ServerRule rule = new ServerRule();
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void init() {
		// Runs before each test, so every open() below finds StatManager initialised.
		StatManager.init(app);
	}

	private void open(String url, AdPosition position) throws Exception {
		// This package name must match the one the install test registers a launcher activity for.
		AppInfo compass = new AppInfo(new JSONObject().put("id", "p1").put("title", "Compass").put("url", url)
				.put("package", "com.example.compass").put("mode", "1"));
		AdOpener.open(app, position, compass, new BaseInfo("cfg-1"));
	}

	private String file(String name) {
		return "http://" + rule.server.domain() + "/files/" + name;
	}

	/**
	 * Returns the params of the n-th "download" hit with this result. It polls 100 times with 50
	 * ms settles, about five seconds, then fails; n lets a test wait for a second hit after a
	 * retry.
	 */
	private Map<String, String> hit(int n, String result) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			int seen = 0;
			for (StandInServer.Hit h : rule.server.hits()) {
				// seen counts matching hits only and restarts on every poll, because the whole log
				// is read again from the start.
				if ("download".equals(h.params.get("e0")) && result.equals(h.params.get("result")) && ++seen == n) {
					return h.params;
				}
			}
			ServerRule.settle(50);
		}
		throw new AssertionError("no result " + result + " in " + rule.server.hits());
	}

	private List<Notification> notes() {
		return shadowOf(nm).getAllNotifications();
	}

	private static String text(Notification n) {
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** Serves 1000 bytes of 100000 every 100 ms, so that a download runs for ten seconds. */
	private static String slowUrl() throws Exception {
		// Backlog 1 on loopback. The try below accepts one client and then closes the server
		// socket, so only a single download can be served.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (ServerSocket s = socket; Socket c = s.accept(); OutputStream out = c.getOutputStream()) {
				// HTTP/1.0 with a Content-Length of 100000 (100 chunks of 1000), so the download
				// has a known total from the start.
				out.write("HTTP/1.0 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
				for (int i = 0; i < 100; i++) {
					out.write(new byte[1000]);
					out.flush();
					// 100 chunks at 100 ms each gives the ten seconds; once the client closes, a
					// write throws and the thread ends.
					Thread.sleep(100);
				}
			} catch (Exception e) {
				// the download was cancelled
			}
		}).start();
		return "http://127.0.0.1:" + socket.getLocalPort() + "/files/slow.apk";
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void downloadsIntoAppFilesWithProgressNotificationInDeviceLanguage() throws Exception {
		open(file("compass.apk"), AdPosition.PROMOTION);
		// Notifications appear only after main-looper tasks run, so tasks are run one at a time
		// until the first shows up.
		Thread.sleep(1000);
		while (notes().isEmpty()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		Notification progress = notes().get(0);
		assertEquals("Level 下载", String.valueOf(progress.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertTrue(text(progress), text(progress).matches("Compass 正在下载 \\d+%"));
		hit(1, "1");
		File[] files = app.getFilesDir().listFiles();
		assertEquals(1, files.length);
		// The served compass.apk is 256 KiB (262144 bytes), and it must be the only file in the
		// app's files dir.
		assertEquals(256 * 1024, files[0].length());
	}

	@Test
	public void tappingProgressAsksToCancelNoKeepsItYesCancels() throws Exception {
		open(slowUrl(), AdPosition.PROMOTION);
		ServerRule.settle(500);
		// The same notification is tapped twice. Answering No must keep the download alive, so the
		// notification is still there for the second tap; Yes then cancels it.
		for (int answer : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			notes().get(0).contentIntent.send();
			Intent ask = null;
			// The confirm screen is started asynchronously, so the test polls for it for up to
			// about five seconds.
			for (int i = 0; i < 100 && ask == null; i++) {
				ServerRule.settle(50);
				ask = started();
			}
			// Robolectric records started activities but does not create them, so the captured
			// intent is built by hand.
			QueryDlg query = Robolectric.buildActivity(QueryDlg.class, ask).setup().get();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Compass is downloading. Cancel it?", shadowOf(dialog).getMessage().toString());
			dialog.getButton(answer).performClick();
			ServerRule.settle(300);
			assertTrue(query.isFinishing());
		}
		assertTrue(notes().isEmpty());
		hit(1, "-1");
		// Checked again after a pause, so a late progress update cannot bring the notification
		// back.
		ServerRule.settle(300);
		assertTrue(notes().isEmpty());
	}

	@Test
	public void doneReportsOffersInstallAndStartsInstallerAtOnce() throws Exception {
		open(file("compass.apk"), AdPosition.PROMOTION);
		hit(1, "1");
		assertEquals("Compass downloaded, tap to install", text(notes().get(0)));
		// The installer starts on completion without a tap; tapping the notification later must
		// open the same file.
		Intent install = started();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(256 * 1024, new File(install.getData().getPath()).length());
		notes().get(0).contentIntent.send();
		ServerRule.settle(50);
		assertEquals(install.getData(), started().getData());
	}

	@Test
	public void updateWaitsForAppToGoToBackgroundThenInstallsWithToast() throws Exception {
		open(file("level.apk"), AdPosition.NOTIFYCKU);
		hit(1, "1");
		// For the NOTIFYCKU position nothing is started while the app is in front.
		// StatManager.stop moves it to the background, and the installer follows the "notifycku"
		// hit, shown with a toast.
		assertNull(started());
		StatManager.stop(app);
		rule.await("notifycku", 1);
		ServerRule.settle(300);
		assertEquals(app.getString(mobi.evnevik.android.ios7level.R.string.dialog_update_exitupdate_toast),
				ShadowToast.getTextOfLatestToast());
		assertEquals("application/vnd.android.package-archive", started().getType());
	}

	@Test
	public void failedReportsOffersRetryAndRetryDownloadsAgain() throws Exception {
		open(file("missing.bin"), AdPosition.PROMOTION);
		hit(1, "0");
		Notification failed = notes().get(0);
		assertEquals("Compass download failed, tap to retry", text(failed));
		failed.contentIntent.send();
		// A second "0" hit proves the tap started a fresh download.
		hit(2, "0");
	}

	@Test
	public void installedPackageClearsNotificationReportsAndLaunchesAppLater() throws Exception {
		open(file("compass.apk"), AdPosition.PROMOTION);
		hit(1, "1");
		// Takes the installer intent off the queue, so started() below sees only the later launch.
		started();
		ComponentName main = new ComponentName("com.example.compass", "com.example.compass.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.compass")));
		// The launch must come between 2.9 and 3.1 seconds after the broadcast: nothing at 2900
		// ms, the main activity by 3100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertTrue(notes().isEmpty());
		assertNull(started());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(main, started().getComponent());
		hit(1, "100");
	}
}
