package mobi.evnevik.android.fw3.control;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one own-app cell and its state: 0 untouched, 1 chosen, 2 opened, 100 installed.
 */
final class OwnItemHolder {
	ImageView icon;
	TextView label;
	/**
	 * Holds one of the values listed above.
	 */
	int state;
}
