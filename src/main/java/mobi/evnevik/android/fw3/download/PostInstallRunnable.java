package mobi.evnevik.android.fw3.download;

import android.content.Context;
import android.content.Intent;

/**
 * Starts an app that has just been installed.
 */
final class PostInstallRunnable implements Runnable {
	private final Context context;
	private final String packageName;

	PostInstallRunnable(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// This is null when the package has no launcher activity or is not installed; nothing is
		// started then.
		if (intent != null) {
			// Needed because the context may not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
