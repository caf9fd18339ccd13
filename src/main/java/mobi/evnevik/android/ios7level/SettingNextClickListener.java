/*
 * Moves the HelpSetting pager one page forward, reading but never writing its currentPage.
 */
package mobi.evnevik.android.ios7level;

import android.view.View;

final class SettingNextClickListener implements View.OnClickListener{
	final HelpSetting activity;

	SettingNextClickListener(HelpSetting helpActivity) {
		activity = helpActivity;
	}

	@Override
	public final void onClick(View v) {
        // Pages 0 to 2 each advance by one, so 0 goes to 1; page 3 or any other value does
        // nothing.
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
