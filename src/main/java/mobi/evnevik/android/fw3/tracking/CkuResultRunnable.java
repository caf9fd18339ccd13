package mobi.evnevik.android.fw3.tracking;

import android.app.Activity;

import mobi.evnevik.android.fw3.AdListener;
import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.tracking.model.CkuBean;

/**
 * Hands a parsed ad config to the activity that asked for it, on the main thread.
 */
final class CkuResultRunnable implements Runnable {
	private final Activity activity;
	private final CkuBean ckuBean;
	private final long interactionTime;
	private final boolean main;

	/**
	 * interactionTime is used only in the log line.
	 */
	CkuResultRunnable(Activity activity, CkuBean ckuBean, long interactionTime, boolean main) {
		this.activity = activity;
		this.ckuBean = ckuBean;
		this.interactionTime = interactionTime;
		this.main = main;
	}

	@Override
	public void run() {
		TcLog.debug((main ? "main" : "backup") + " ad config after " + interactionTime + " ms");
		// An activity that does not implement AdListener gets no callback, and the config is
		// dropped.
		if (activity instanceof AdListener) {
			((AdListener) activity).onAdReady(ckuBean);
		}
	}
}
