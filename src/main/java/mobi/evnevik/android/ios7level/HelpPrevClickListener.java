/*
 * Moves the help pager one page back, reading but never writing the activity's currentPage.
 */
package mobi.evnevik.android.ios7level;

import android.view.View;

final class HelpPrevClickListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpPrevClickListener(HelpActivity helpActivity) {
		activity = helpActivity;
	}

	@Override
	public final void onClick(View v) {
        // Pages 1 to 3 each go back by one, so 1 goes to 0; page 0 or any other value does
        // nothing.
        switch (activity.currentPage) {
        case 1:
            activity.pager.setCurrentItem(activity.currentPage-1);
            break;
        case 2:
            activity.pager.setCurrentItem(activity.currentPage-1);
            break;
        case 3:
            activity.pager.setCurrentItem(activity.currentPage-1);
            break;
        default:
            break;
        }
    }
}
