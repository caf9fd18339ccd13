/*
 * Opens the Setting activity from the level screen on click; the level activity is not finished,
 * so it stays on the back stack.
 */
package mobi.evnevik.android.ios7level;

import android.content.Intent;
import android.view.View;

final class LevelSettingClickListener implements
        View.OnClickListener {
	final LevelActivity activity;

	LevelSettingClickListener(LevelActivity levelActivity) {
		activity = levelActivity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, Setting.class);
		activity.startActivity(intent);
	}
}
