package mobi.evnevik.android.fw3.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import mobi.evnevik.android.fw3.stat.ResUtils;

final class BackgroundReceiver extends BroadcastReceiver {
    final DownloadTask task;

    BackgroundReceiver(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("mobi.evnevik.android.fw.CURR_APP_2_BACKGROUND".equals(action) && task.finished) {
            if (task.backgroundReceiver != null) {
                task.appContext.unregisterReceiver(task.backgroundReceiver);
            }

            if (!task.installRequested) {
                Toast.makeText(context, ResUtils.getResId(task.appContext, "string", "dialog_update_exitupdate_toast"),
                        Toast.LENGTH_SHORT).show();
                task.installRequested = true;
                task.handler.sendEmptyMessage(65004);
            }
        }
    }
}
