package mobi.evnevik.android.fw3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import mobi.evnevik.android.fw3.download.DownloadTexts;
import mobi.evnevik.android.fw3.stat.Lang;

/**
 * Asks whether to cancel the running download of "app_name"; yes sends the cancel broadcast for
 * the task "dn_task_id", no leaves it running.
 */
public final class QueryDlg extends Activity implements DialogInterface.OnClickListener,
		DialogInterface.OnDismissListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any other language, or a missing extra, gets the English texts.
		DownloadTexts texts = DownloadTexts.forLanguage(
				"cn".equals(getIntent().getStringExtra("curr_lang")) ? Lang.CHINESE : Lang.ENGLISH);
		// The question is appended straight after the app name; both languages' texts start with a
		// space for that.
		new AlertDialog.Builder(this)
				.setMessage(getIntent().getStringExtra("app_name") + texts.cancelQuestion)
				.setPositiveButton(texts.yes, this)
				.setNegativeButton(texts.no, this)
				.show()
				.setOnDismissListener(this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			Intent cancel = new Intent("mobi.evnevik.android.fw.DOWNLOAD_CANCEL");
			// A missing id is sent as -1, which only a task whose id is -1 would take as its own.
			cancel.putExtra("dn_task_id", getIntent().getIntExtra("dn_task_id", -1));
			sendBroadcast(cancel);
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The activity only hosts the dialog, so every way of dismissing it (yes, no, back) also
		// ends the activity.
		finish();
	}
}
