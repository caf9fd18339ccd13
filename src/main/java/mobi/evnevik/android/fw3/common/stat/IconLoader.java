package mobi.evnevik.android.fw3.common.stat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import mobi.evnevik.android.fw3.analytics.stat.StreamUtils;
import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.stat.ResUtils;
import mobi.evnevik.android.fw3.stat.StatEndpoints;

/**
 * Shows an app's icon, fetched from the server by the app's id; the default icon shows meanwhile
 * and stays if the fetch fails. An icon that comes after the view was given another image is dropped.
 */
public final class IconLoader {
	private IconLoader() {
	}

	public static void load(final ImageView view, final String id) {
		final Context context = view.getContext();
		// The placeholder is set at once, before the fetch starts.
		view.setImageResource(ResUtils.getResId(context, "drawable", "tcu_icon_default_1"));
		// The drawable object is kept so the later check can tell whether the view has since been
		// given another image, for example when a grid cell is reused for another id.
		final Drawable placeholder = view.getDrawable();
		final String url = StatEndpoints.buildUrl(context, StatEndpoints.iconEndpoint) + "/" + id;
		// A new thread and a new fetch on every call, with nothing cached.
		new Thread("TCUIcon") {
			@Override
			public void run() {
				InputStream in = null;
				try {
					in = new URL(url).openStream();
					final Bitmap icon = BitmapFactory.decodeStream(in);
					// decodeStream gives null for data that is not an image; the placeholder then
					// stays.
					if (icon != null) {
						// Views may only be changed on the main thread.
						view.post(new Runnable() {
							@Override
							public void run() {
								// An identity check: any other drawable, including a newer
								// placeholder, means this icon is stale.
								if (view.getDrawable() == placeholder) {
									view.setImageBitmap(icon);
								}
							}
						});
					}
				} catch (Exception e) {
					TcLog.warn("icon " + url + ": " + e);
				} finally {
					StreamUtils.closeStream(in);
				}
			}
		}.start();
	}
}
