package mobi.evnevik.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import mobi.evnevik.android.fw3.stat.StatEndpoints;
import mobi.evnevik.android.fw3.tracking.Tracker;
import stubs.StandInServer;

/**
 * Runs the stand-in server for one test and points the app's domain settings at it. The tracker
 * is a singleton that keeps the first context it gets, so it starts afresh for each test.
 */
public final class ServerRule extends ExternalResource {
	public StandInServer server;

	@Override
	protected void before() throws Exception {
		// Found by name through reflection; renaming the field breaks every test.
		Field instance = Tracker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		server = new StandInServer(0);
		// Both settings point at the one server, so main and backup hits land together. Set before
		// any tracker starts, since the domain is read per hit.
		RuntimeEnvironment.getApplication().getSharedPreferences(StatEndpoints.DOMAIN_PREFS, Context.MODE_PRIVATE)
				.edit().putString("TC_DOMAIN", server.domain()).putString("TC_DOMAIN_BAK", server.domain()).commit();
	}

	@Override
	protected void after() {
		server.stop();
	}

	/** Lets background threads work for the given real time while the main looper runs. */
	public static void settle(long millis) throws InterruptedException {
		// Steps of 50 ms: the sleep lets real threads run and idleFor moves the main looper on, so
		// 120 ms waits 150.
		for (long waited = 0; waited < millis; waited += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Waits for the n-th hit of the type while the main looper runs; null if none came in 5 s. */
	public StandInServer.Hit await(String type, int n) throws InterruptedException {
		// 100 rounds of 50 ms, about 5 s; hits are counted afresh each round since the list keeps
		// growing.
		for (int i = 0; i < 100; i++) {
			int seen = 0;
			for (StandInServer.Hit hit : server.hits()) {
				if (hit.type.equals(type) && ++seen == n) {
					return hit;
				}
			}
			settle(50);
		}
		return null;
	}
}
