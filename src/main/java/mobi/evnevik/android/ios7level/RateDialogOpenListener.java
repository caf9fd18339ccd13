/*
 * Opens the rating link from the dialog's context with a view intent, then dismisses the dialog.
 */
package mobi.evnevik.android.ios7level;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class RateDialogOpenListener implements View.OnClickListener {

    /**dialog rate.*/
    final RateDialog dialog;

    /**
     * @param rateDialog dialog rate
     */
    RateDialogOpenListener(final RateDialog rateDialog) {
        this.dialog = rateDialog;
    }

    @Override
    public final void onClick(final View v) {
        Intent intent = new Intent();
        // The target address is read from a string resource, so changing it needs no code change.
        intent.setData(Uri.parse(this.dialog.context.getResources().getString(R.string.url_micmap)));
        intent.setAction(Intent.ACTION_VIEW);
        this.dialog.context.startActivity(intent);
        this.dialog.dismiss();
    }
}
