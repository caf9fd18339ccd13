package mobi.evnevik.android.ios7level;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

/**
 * Redraws the level every 500 ms and hides the unlocked icon two seconds after the last touch.
 */
final class LevelRefreshHandler extends Handler {
	final LevelActivity activity;

	LevelRefreshHandler(LevelActivity levelActivity) {
		activity = levelActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
        // The next tick is queued first, which keeps a steady 500 ms loop going once a first
        // message has been sent.
        sendMessageDelayed(obtainMessage(1), 500);
        activity.bubbleView.invalidate();
        // Once 2000 ms have passed since lockTouchTime, the unlocked icon is hidden on the next
        // tick.
        if (SystemClock.elapsedRealtime() - activity.lockTouchTime > 2000) {
            activity.unlockedIcon.setVisibility(View.INVISIBLE);
        }
    }
}
