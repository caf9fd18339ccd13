/*
 * Closes the rating dialog on click without opening anything.
 */
package mobi.evnevik.android.ios7level;

import android.view.View;

final class RateDialogCloseListener implements View.OnClickListener {
	final RateDialog dialog;

	RateDialogCloseListener(RateDialog rateDialog) {
		dialog = rateDialog;
	}

	@Override
	public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
