package mobi.evnevik.android.fw3.stat;

import android.content.Context;

/**
 * Finds the host app's resources by name, since the SDK has no R of its own. 0 means not found.
 */
public final class ResUtils {
	private ResUtils() {
	}

	public static int getResId(Context context, String type, String name) {
		// Searches the host package only; name is bare, such as "dialog_ex_grid", with type apart.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
