package mobi.evnevik.android.fw3.dispatch;

/**
 * Receives a hit's result together with a message to show the user.
 */
public interface HitCallback {
	public void onHitResult(final HitResult result, String croutonMsg);
}
