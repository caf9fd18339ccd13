package mobi.evnevik.android.fw3.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * This app's icon and label, which the download notification shows.
 */
public final class AppIconInfo {
	/**
	 * This is 0 when the app declares no icon.
	 */
	public final int iconRes;
	public final String label;

	private AppIconInfo(int iconRes, String label) {
		this.iconRes = iconRes;
		this.label = label;
	}

	public static AppIconInfo load(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		// getApplicationLabel falls back to the package name when the app has no label.
		return new AppIconInfo(info.icon, String.valueOf(context.getPackageManager().getApplicationLabel(info)));
	}
}
