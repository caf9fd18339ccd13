package mobi.evnevik.android.fw3.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;

import java.util.Random;

import mobi.evnevik.android.fw3.core.util.AppIconInfo;
import mobi.evnevik.android.fw3.stat.Lang;
import mobi.evnevik.android.fw3.core.util.StatsSource;
import mobi.evnevik.android.fw3.tracking.model.RequestInfo;

public final class DownloadTask {
    String adId;
    String appName;
    String packageName;
    Context appContext;
    NotificationManager notificationManager;
    Handler handler;
    DownloadTexts texts;
    DownloadThread downloadThread;
    Notification notification;
    DownloadState state;
    String downloadUrl;
    Lang language;
    int notifyId;

    StatsSource statsSource;
    RequestInfo statsInfo;
    private long startTime;
    boolean backgroundAllowed;
    long finishTime;
    boolean finished;
    boolean installRequested;

    private NotificationActionReceiver actionReceiver;
    private PackageAddedReceiver packageReceiver;
    BroadcastReceiver backgroundReceiver;
    private boolean packageReceiverRegistered;
    private boolean actionReceiverRegistered;

    String titlePrefix;
    int iconRes;

    public DownloadTask(Context ctx, String downloadUrl, StatsSource statsSource, Lang lang) {
        this.appContext = ctx.getApplicationContext();
        this.downloadUrl = downloadUrl;
        this.statsSource = statsSource;
        this.language = lang;
        this.texts = DownloadTexts.forLanguage(this.language);

        notifyId = new Random(System.currentTimeMillis()).nextInt(1000000);
        iconRes = -1;
        titlePrefix = "";
        AppIconInfo iconData = AppIconInfo.load(appContext);
        if (iconData != null) {
            iconRes = iconData.iconRes;
            titlePrefix = iconData.label;
        }

        this.handler = new Handler(new TaskHandler(this));
        this.downloadThread = new DownloadThread(appContext, handler, this.downloadUrl, getApkFileName());
        this.state = DownloadState.DOWNLOAD_TASK_STATE_NOT_START;
        this.actionReceiver = new NotificationActionReceiver(this);
        this.packageReceiver = new PackageAddedReceiver(this);
        this.backgroundAllowed = true;
        this.finished = false;
        this.installRequested = false;
    }

    static PendingIntent createActionIntent(Context ctx, final String action, final int taskId, boolean updateCurrent) {
        PendingIntent result = null;
        if (ctx != null) {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.putExtra("dn_task_id", taskId);
            int flags = updateCurrent ? PendingIntent.FLAG_UPDATE_CURRENT : 0;
            result = PendingIntent.getBroadcast(ctx.getApplicationContext(), taskId, intent, flags);
        }
        return result;
    }

    final void reportResult(int result) {
        final long elapsedTime = (SystemClock.elapsedRealtime() - startTime) / 1000;
        DownloadStatsReporter.getInstance().report(statsSource, adId, result, elapsedTime, statsInfo, 0);
    }

    final String getApkFileName() {
        return new StringBuilder().append(notifyId).append(".apk").toString();
    }

    private synchronized void registerActionReceiver() {
        if (!actionReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("mobi.evnevik.android.fw.DOWNLOAD_CANCEL_REQ");
            intentFilter.addAction("mobi.evnevik.android.fw.DOWNLOAD_CANCEL");
            intentFilter.addAction("mobi.evnevik.android.fw.DOWNLOAD_INSTALL");
            intentFilter.addAction("mobi.evnevik.android.fw.DOWNLOAD_RETRY");
            appContext.getApplicationContext().registerReceiver(actionReceiver, intentFilter);
            actionReceiverRegistered = !actionReceiverRegistered;
        }
    }

    final synchronized void registerPackageReceiver() {
        if (!packageReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addDataScheme("package");
            appContext.getApplicationContext().registerReceiver(packageReceiver, intentFilter);
            packageReceiverRegistered = !packageReceiverRegistered;
        }
    }

    final synchronized void unregisterActionReceiver() {
        if (actionReceiverRegistered) {
            appContext.getApplicationContext().unregisterReceiver(actionReceiver);
            actionReceiverRegistered = !actionReceiverRegistered;
        }
    }

    final synchronized void unregisterPackageReceiver() {
        if (packageReceiverRegistered) {
            appContext.getApplicationContext().unregisterReceiver(packageReceiver);
            packageReceiverRegistered = !packageReceiverRegistered;
        }
    }

    public final void start() {
        if (downloadThread != null && !downloadThread.isAlive()) {
            downloadThread.start();
            startTime = SystemClock.elapsedRealtime();
            state = DownloadState.DOWNLOAD_TASK_STATE_PROCEEDING;
            registerActionReceiver();
        }
    }

    public final void setAppInfo(String appName, String packageName, String adId) {
        this.appName = appName;
        if (packageName != null) {
            this.packageName = packageName.trim();
        } else {
            this.packageName = packageName;
        }
        this.adId = adId;
    }

    public final void setStatsInfo(RequestInfo statsInfo, boolean backgroundAllowed) {
        this.statsInfo = statsInfo;
        this.backgroundAllowed = backgroundAllowed;
    }

    public final void cancel() {
        notificationManager.cancel(notifyId);
        reportResult(-1);

        unregisterActionReceiver();
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.cancelDownload();
            state = DownloadState.DOWNLOAD_TASK_STATE_CANCELED;
        }
    }

}
