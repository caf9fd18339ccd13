package mobi.evnevik.android.fw3.tracking;

import android.os.Handler;
import android.os.Message;

import mobi.evnevik.android.fw3.dispatch.DispatchResult;
import mobi.evnevik.android.fw3.stat.StatEndpoints;

import org.apache.http.HttpStatus;

/**
 * Takes the new ad config that AdUpdateHandler found in an event answer and treats it as an answer
 * to the ad-config request.
 */
final class TrackerCallback implements Handler.Callback {
	private final Tracker tracker;

	TrackerCallback(Tracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Passed on under the ad-config type, so the tracker handles it like a main ad-config
		// answer.
		String type = StatEndpoints.ckuEndpoint[0];
		// Status 200 is assumed; msg.obj must be the answer text or the cast throws.
		tracker.onHitResult(new DispatchResult(HttpStatus.SC_OK, (String) msg.obj, null, type), type);
		// true marks the message handled, so the Handler's own handleMessage is not called.
		return true;
	}
}
