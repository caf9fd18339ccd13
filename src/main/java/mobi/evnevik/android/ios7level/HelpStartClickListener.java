/*
 * Stores isFirst as true, then opens the level screen with the help activity's incoming extras and
 * closes the help screen.
 */
package mobi.evnevik.android.ios7level;

import android.content.SharedPreferences;
import android.view.View;

final class HelpStartClickListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpStartClickListener(HelpActivity helpActivity) {
		activity = helpActivity;
	}

	@Override
	public final void onClick(View v) {
        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putBoolean("isFirst", true);
        // commit writes synchronously, so the flag is saved before the next activity starts.
        editor.commit();
        activity.levelIntent.setClass(activity, LevelActivity.class);
        activity.levelIntent.putExtras(activity.getIntent());
        activity.startActivity(activity.levelIntent);
        activity.finish();
    }
}
