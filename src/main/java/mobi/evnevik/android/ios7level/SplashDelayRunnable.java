/*
 * Opens the splash screen with the start activity's incoming extras, then finishes the start
 * activity so back does not return to it.
 */
package mobi.evnevik.android.ios7level;

import android.content.Intent;

final class SplashDelayRunnable  implements Runnable {
	final StartActivity activity;

	SplashDelayRunnable(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent();
		intent.setClass(this.activity, SplashActivity.class);
		intent.putExtras(activity.getIntent());
		activity.startActivity(intent);
		activity.finish();
    }
}
