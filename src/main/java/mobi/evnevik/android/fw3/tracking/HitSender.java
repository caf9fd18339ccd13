package mobi.evnevik.android.fw3.tracking;

import android.content.Context;

import mobi.evnevik.android.fw3.dispatch.AbstractDispatcher;

/**
 * The dispatcher a tracker thread sends its hits through.
 */
final class HitSender extends AbstractDispatcher {
	/**
	 * Adds nothing to AbstractDispatcher; only the constructor is given.
	 */
	HitSender(Context context) {
		super(context);
	}
}
