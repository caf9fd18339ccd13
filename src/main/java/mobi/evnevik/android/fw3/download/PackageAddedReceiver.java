package mobi.evnevik.android.fw3.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

final class PackageAddedReceiver extends BroadcastReceiver {
    final DownloadTask task;

    PackageAddedReceiver(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            final String dataString = intent.getDataString();
            final String packageName = dataString.substring(8);

            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (task.packageName.equals(packageInfo.packageName)) {
                    task.notificationManager.cancel(task.notifyId);

                    // 上报安装成功统计
                    final long seconds = (SystemClock.elapsedRealtime() - task.finishTime) / 1000;
                    DownloadStatsReporter.getInstance().report(task.statsSource, task.adId, 100, seconds, task.statsInfo, 0);
                    task.unregisterPackageReceiver();

                    task.handler.postDelayed(new PostInstallRunnable(task.appContext, task.packageName), 3000);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }
}
