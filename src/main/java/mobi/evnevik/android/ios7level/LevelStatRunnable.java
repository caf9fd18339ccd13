/*
 * Touches a view of the level activity, so it must run on the UI thread, and its report goes
 * through the StatManager singleton with the ad id.
 */
package mobi.evnevik.android.ios7level;

import android.view.View;

import java.util.Map;

import mobi.evnevik.android.fw3.StatManager;
import mobi.evnevik.android.fw3.stat.StatRequestParams;

/**
 * Shows the own-more entry and reports that it was shown.
 */
final class LevelStatRunnable implements Runnable {
	final LevelActivity activity;

	LevelStatRunnable(LevelActivity levelActivity) {
		activity = levelActivity;
	}

	@Override
	public final void run() {
        View ownMoreEntry = activity.findViewById(R.id.OWNMORE_ENTRY);
        ownMoreEntry.setVisibility(View.VISIBLE);
        // adInfo must be set before this runs, since getId is called on it.
        Map requestParam = StatRequestParams.buildRequestParams("1", activity.adInfo.getId());
        StatManager.getInstance().reportGroupDisplay(requestParam);
    }
}
