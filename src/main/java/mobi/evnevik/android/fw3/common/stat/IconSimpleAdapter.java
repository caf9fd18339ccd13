package mobi.evnevik.android.fw3.common.stat;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter whose image value is an app id, shown through IconLoader.
 */
public final class IconSimpleAdapter extends SimpleAdapter {
	public IconSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		// The value is an app id, not the resource id or URI that SimpleAdapter expects by
		// default.
		IconLoader.load(v, value);
	}
}
