/*
 * Recomputes the level activity's screen metrics after each global layout pass.
 */
package mobi.evnevik.android.ios7level;

import android.view.ViewTreeObserver;

final class LevelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LevelActivity activity;

	LevelLayoutListener(LevelActivity levelActivity) {
		activity = levelActivity;
	}

	@Override
	public final void onGlobalLayout() {
        activity.rootLayout.getRootView().getHeight();
        activity.rootLayout.getHeight();
        // Layout passes can repeat, so initScreenMetrics may run many times.
        activity.initScreenMetrics();
    }
}
