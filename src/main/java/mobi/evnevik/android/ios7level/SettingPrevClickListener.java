/*
 * Moves the HelpSetting pager one page back, reading but never writing its currentPage.
 */
package mobi.evnevik.android.ios7level;

import android.view.View;

final class SettingPrevClickListener implements View.OnClickListener {
	final HelpSetting activity;

	SettingPrevClickListener(HelpSetting helpActivity) {
		activity = helpActivity;
	}

	@Override
	public final void onClick(View v) {
        // Pages 1 to 3 each step back by one, so 3 goes to 2; page 0 or any other value does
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
