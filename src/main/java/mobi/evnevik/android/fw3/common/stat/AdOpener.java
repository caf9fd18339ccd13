package mobi.evnevik.android.fw3.common.stat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import mobi.evnevik.android.fw3.common.model.AppInfo;
import mobi.evnevik.android.fw3.download.DownloadTask;
import mobi.evnevik.android.fw3.stat.AppUtils;
import mobi.evnevik.android.fw3.tracking.info.BaseInfo;

/**
 * Opens an ad: download mode "1" downloads its app in the background, any other mode opens its URL
 * in a browser.
 */
public final class AdOpener {
	private AdOpener() {
	}

	public static void open(Context context, AdPosition position, AppInfo app, BaseInfo baseInfo) {
		// Only exactly "1" downloads; an empty or unknown mode opens the URL.
		if ("1".equals(app.getDownloadMode())) {
			DownloadTask task = new DownloadTask(context, app.getUrl(), position, AppUtils.getAppLanguage(context));
			task.setAppInfo(app.getTitle(), app.getPackageName(), app.getId());
			// An update of an app in use is installed once that app has gone to the background.
			task.setStatsInfo(baseInfo, position != AdPosition.NOTIFYCKU);
			task.start();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.getUrl()));
			// Needed because the context may not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
