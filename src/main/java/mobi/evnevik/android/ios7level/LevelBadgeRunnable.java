package mobi.evnevik.android.ios7level;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.Random;

import mobi.evnevik.android.fw3.StatManager;
import mobi.evnevik.android.fw3.stat.StatRequestParams;

/**
 * Shows the promotion entry, reports that it was shown and puts a random number in its badge, the
 * entry's last child.
 */
final class LevelBadgeRunnable implements Runnable {
	final LevelActivity activity;

	LevelBadgeRunnable(LevelActivity levelActivity) {
		activity = levelActivity;
	}

	@Override
	public final void run() {
        View promotionEntry = activity.findViewById(R.id.PROMOTION_ENTRY);
        promotionEntry.setVisibility(View.VISIBLE);
        
        // "6" is passed with the ad id to build the badge display report.
        Map requestParam = StatRequestParams.buildRequestParams("6", activity.adInfo.getId());
        StatManager.getInstance().reportBadgeDisplay(requestParam);
        
        if (promotionEntry instanceof ViewGroup) {
            ViewGroup v = (ViewGroup) promotionEntry;
            int childCount = v.getChildCount();
            // Requires at least two children, so a lone child is never overwritten.
            if (childCount >= 2) {
                // the last child shows a random count from 1 to 3
                View textView = v.getChildAt(childCount - 1);
                if (textView instanceof TextView) {
                    // nextInt(3) gives 0 to 2, and adding 1 gives 1 to 3.
                    Random rand = new Random();
                    ((TextView) textView).setText(String.valueOf(rand
                            .nextInt(3) + 1));
                }
            }
        }
    }
}
