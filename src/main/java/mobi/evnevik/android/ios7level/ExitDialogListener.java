/*
 * Handles the exit dialog's buttons: positive finishes the level activity, neutral sends its whole
 * task to the background, and any other button does nothing.
 */
package mobi.evnevik.android.ios7level;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
	final LevelActivity activity;

	ExitDialogListener(LevelActivity levelActivity) {
		activity = levelActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        }else if (which == DialogInterface.BUTTON_NEUTRAL) {
            activity.moveTaskToBack(true);
        }
    }
}
