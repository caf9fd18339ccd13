/*
 * Moves the help pager one page forward, reading but never writing the activity's currentPage.
 */
package mobi.evnevik.android.ios7level;

import android.view.View;

final class HelpNextClickListener implements View.OnClickListener{
	final HelpActivity activity;

	HelpNextClickListener(HelpActivity helpActivity) {
		activity = helpActivity;
	}

	@Override
	public final void onClick(View v) {
        // Pages 0 to 2 each advance by one, so 2 goes to 3; any other page does nothing.
        switch (activity.currentPage) {
        case 0:
            activity.pager.setCurrentItem(activity.currentPage+1);
            break;
        case 1:
            activity.pager.setCurrentItem(activity.currentPage+1);
            break;
        case 2:
            activity.pager.setCurrentItem(activity.currentPage+1);
            break;
        default:
            break;
        }
    }
}
