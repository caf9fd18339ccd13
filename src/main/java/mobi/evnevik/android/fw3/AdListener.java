package mobi.evnevik.android.fw3;

/**
 * Implemented by an activity that shows ads: it gets each ad config on the main thread.
 */
public interface AdListener {
	/**
	 * Runs on the main thread, so it may touch views directly.
	 */
	void onAdReady(AdConfig info);
}
