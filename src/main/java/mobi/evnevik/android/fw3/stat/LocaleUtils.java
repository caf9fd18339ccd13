package mobi.evnevik.android.fw3.stat;

/**
 * Parses the numbers that travel in hit params as text; anything else reads as 0.
 */
public final class LocaleUtils {
	private LocaleUtils() {
	}

	public static long parseLong(Object value) {
		try {
			// null becomes the text "null" through String.valueOf, and so reads as 0.
			return Long.parseLong(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
