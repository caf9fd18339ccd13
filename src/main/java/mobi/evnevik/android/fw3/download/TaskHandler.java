package mobi.evnevik.android.fw3.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import mobi.evnevik.android.fw3.QueryDlg;
import mobi.evnevik.android.fw3.stat.Lang;
import mobi.evnevik.android.fw3.stat.PackageUtils;

final class TaskHandler implements Handler.Callback {
    final DownloadTask task;

    TaskHandler(DownloadTask task) {
        this.task = task;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        final int what = msg.what;

        if (what == 65002) { // 提示对话框
            Intent queryIntent = new Intent(task.appContext, QueryDlg.class);
            queryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            queryIntent.putExtra("from", "tcu2");

            if (task.language == Lang.CHINESE) {
                queryIntent.putExtra("curr_lang", "cn");
            } else {
                queryIntent.putExtra("curr_lang", "en");
            }

            queryIntent.putExtra("app_name", task.appName);
            queryIntent.putExtra("dn_task_id", task.notifyId);
            task.appContext.startActivity(queryIntent);
        } else if (what == 65003) { // 取消
            task.cancel();
        } else if (what == 65004) { // 安装
            task.registerPackageReceiver();

            final Context context = task.appContext;
            final String path = (task.downloadThread != null) ? task.downloadThread.getFilePath() : null;
            if (context != null && !TextUtils.isEmpty(path)) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
                context.getApplicationContext().startActivity(intent);
            }
        } else if (what == 65005) { // 重试
            if (task.downloadThread != null) {
                task.downloadThread.cancelDownload();
            }
            task.downloadThread = null;
            task.downloadThread = new DownloadThread(task.appContext, task.handler, task.downloadUrl, task.getApkFileName());
            task.state = DownloadState.DOWNLOAD_TASK_STATE_NOT_START;
            task.start();
        } else {
            DownloadTexts texts = task.texts;

            String title = new StringBuilder(String.valueOf(task.titlePrefix)).append(texts.title).toString();
            if (task.notificationManager == null) {
                task.notificationManager = (NotificationManager) task.appContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (task.notification == null) {
                task.notification = new Notification(task.iconRes, title, System.currentTimeMillis());
            }
            if (what == -100) { // 下载失败
                task.state = DownloadState.DOWNLOAD_TASK_STATE_FAILED;
                task.reportResult(0);

                task.notification.flags = Notification.FLAG_AUTO_CANCEL;

                task.notification.setLatestEventInfo(task.appContext, title, new StringBuilder(String.valueOf(task.appName)).append(texts.failedText).append(texts.retryHint).toString(), DownloadTask.createActionIntent(task.appContext,
                        "mobi.evnevik.android.fw.DOWNLOAD_RETRY", task.notifyId, false));
                task.notificationManager.notify(task.notifyId, task.notification);
            } else if (what >= 0 && what < 100) { // 下载进度
                task.notification.setLatestEventInfo(task.appContext, title, new StringBuilder(String.valueOf(task.appName)).append(texts.progressText).append(what).append("%").toString(), DownloadTask.createActionIntent(task.appContext,
                        "mobi.evnevik.android.fw.DOWNLOAD_CANCEL_REQ", task.notifyId, true));
                task.notificationManager.notify(task.notifyId, task.notification);
            } else if (what == 100) { // 完成
                task.state = DownloadState.DOWNLOAD_TASK_STATE_FINISHED;
                task.finished = true;
                task.finishTime = SystemClock.elapsedRealtime();
                task.reportResult(1);

                // 应用在前台时，等到切换到后台再安装
                if (!task.backgroundAllowed && (task.backgroundAllowed || PackageUtils.isAppInForeground(task.appContext))) {
                    IntentFilter backgroundFilter = new IntentFilter();
                    backgroundFilter.addAction("mobi.evnevik.android.fw.CURR_APP_2_BACKGROUND");

                    if (task.backgroundReceiver == null) {
                        task.backgroundReceiver = new BackgroundReceiver(task);
                    }
                    task.appContext.registerReceiver(task.backgroundReceiver, backgroundFilter);
                } else {
                    task.installRequested = true;
                    task.handler.sendEmptyMessage(65004);
                }

                task.notification.flags = Notification.FLAG_AUTO_CANCEL;
                task.notification.when = System.currentTimeMillis();

                task.notification.setLatestEventInfo(task.appContext, title, new StringBuilder(String.valueOf(task.appName)).append(texts.completedText).append(texts.installHint).toString(), DownloadTask.createActionIntent(task.appContext,
                        "mobi.evnevik.android.fw.DOWNLOAD_INSTALL", task.notifyId, false));
                task.notificationManager.notify(task.notifyId, task.notification);
            } else if (what == -200) { // 取消通知
                task.notificationManager.cancel(task.notifyId);
            }
        }
        return true;
    }
}
