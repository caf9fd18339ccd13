package mobi.evnevik.android.fw3.dispatch;

/**
 * Receives a hit's result together with the hit's type, the name of the task that sent it.
 */
public interface HitCallback {
	public void onHitResult(final HitResult result, String hitType);
}
