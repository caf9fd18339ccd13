package mobi.evnevik.android.fw3.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a network is connected, so that no hit is tried offline.
 */
public final class NetInfo {
	private NetInfo() {
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null; a network still connecting counts as offline as well.
		return info != null && info.isConnected();
	}
}
