/*
 * Finishes the HelpSetting activity on click, closing the settings guide.
 */
package mobi.evnevik.android.ios7level;

import android.view.View;

final class SettingFinishClickListener implements View.OnClickListener {
	final HelpSetting activity;

	SettingFinishClickListener(HelpSetting helpActivity) {
		activity = helpActivity;
	}

	@Override
	public final void onClick(View v) {
        activity.finish();
    }
}
