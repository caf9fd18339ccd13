package mobi.evnevik.android.fw3.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the broadcasts of a task's notification and of QueryDlg into the task handler's messages:
 * ask to cancel 65002, cancel 65003, install 65004, retry 65005.
 */
final class NotificationActionReceiver extends BroadcastReceiver {
	final DownloadTask task;

	NotificationActionReceiver(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every task's receiver gets every broadcast, so each one keeps only the broadcasts
		// carrying its own id. A missing id reads as -1.
		if (intent.getIntExtra("dn_task_id", -1) != task.notifyId) {
			return;
		}
		String action = intent.getAction();
		// Other actions are ignored.
		if ("mobi.evnevik.android.fw.DOWNLOAD_CANCEL_REQ".equals(action)) {
			task.handler.sendEmptyMessage(65002);
		} else if ("mobi.evnevik.android.fw.DOWNLOAD_CANCEL".equals(action)) {
			task.handler.sendEmptyMessage(65003);
		} else if ("mobi.evnevik.android.fw.DOWNLOAD_INSTALL".equals(action)) {
			task.handler.sendEmptyMessage(65004);
		} else if ("mobi.evnevik.android.fw.DOWNLOAD_RETRY".equals(action)) {
			task.handler.sendEmptyMessage(65005);
		}
	}
}
