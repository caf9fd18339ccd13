package mobi.evnevik.android.fw3.analytics.stat;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an answer body as UTF-8 text and closes streams quietly.
 */
public final class StreamUtils {
	private StreamUtils() {
	}

	/**
	 * Reads to the end of the stream and leaves it open; closing it is up to the caller.
	 */
	public static String readStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = is.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Always decoded as UTF-8, whatever charset the answer declares.
		return out.toString("UTF-8");
	}

	/**
	 * Ignores null and swallows a failed close, so it can be called from finally blocks.
	 */
	public static void closeStream(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do
			}
		}
	}
}
