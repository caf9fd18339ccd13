package mobi.evnevik.android.fw3.core.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import mobi.evnevik.android.fw3.common.model.AppInfo;
import mobi.evnevik.android.fw3.control.ActivityNotifyCKU;
import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.stat.ResUtils;
import mobi.evnevik.android.fw3.tracking.info.NotifyBaseInfo;
import mobi.evnevik.android.fw3.tracking.info.UpdateInfo;

/**
 * Keeps the session-end answer and its state (6 received, 4 failed), and turns an answer that
 * offers an update into the notification that opens the update notice.
 */
public final class NotifyPrefs {
	private static final String PREFS = "tcu_notify";
	private static final int NOTICE_ID = 1;

	private NotifyPrefs() {
	}

	public static void saveResponse(Context context, String response) {
		// commit writes synchronously, so a read right after this sees the new value.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("response", response).commit();
	}

	public static void setState(Context context, int state) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("state", state).commit();
	}

	public static void showNotice(Context context) {
		// This is null when nothing has been saved; new JSONObject(null) then throws, which is why
		// Exception is caught rather than JSONException.
		String response = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("response", null);
		JSONObject json;
		try {
			json = new JSONObject(response);
		} catch (Exception e) {
			TcLog.warn("session-end answer is no JSON: " + response);
			return;
		}
		JSONObject update = json.optJSONObject("update");
		if (update == null) {
			return;
		}
		UpdateInfo info = new UpdateInfo(update);
		Intent intent = new Intent(context, ActivityNotifyCKU.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("notifycku", info);
		// An ArrayList of Serializable AppInfo travels as a Serializable extra.
		intent.putExtra("notifyckuicon", AppInfo.listOf(json.optJSONArray("icons")));
		intent.putExtra("base", new NotifyBaseInfo(json.optString("id")));
		// Request code 0 with FLAG_UPDATE_CURRENT means a pending notice gets the newest extras.
		// The fixed NOTICE_ID means a new notice replaces the shown one. Without intros, the title
		// is shown instead.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(ResUtils.getResId(context, "drawable", "tcu_icon_currapp"))
				.setContentTitle(info.getAppName() + " V" + info.getVersion())
				.setContentText(info.getIntros().isEmpty() ? info.getTitle() : info.getIntros().get(0))
				.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTICE_ID, notification);
	}
}
