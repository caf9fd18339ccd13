package mobi.evnevik.android.fw3.download;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.evnevik.android.fw3.analytics.stat.StreamUtils;
import mobi.evnevik.android.fw3.core.TcLog;

/**
 * Downloads a URL into a file of the app's storage and tells the handler how it goes: 0-99 the
 * percentage done, 100 done, -100 failed, -200 cancelled.
 */
final class DownloadThread extends Thread {
	private final Context context;
	private final Handler handler;
	private final String url;
	private final File file;
	private volatile boolean cancelled;

	DownloadThread(Context context, Handler handler, String url, String fileName) {
		super("TCUDownload");
		this.context = context;
		this.handler = handler;
		this.url = url;
		// openFileOutput below writes this same file by name into getFilesDir.
		this.file = new File(context.getFilesDir(), fileName);
	}

	String getFilePath() {
		return file.getAbsolutePath();
	}

	void cancelDownload() {
		cancelled = true;
		// Interrupting does not stop a blocking socket read; the flag ends the loop once the
		// current read returns.
		interrupt();
	}

	@Override
	public void run() {
		int result = 100;
		InputStream in = null;
		OutputStream out = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Any answer other than 200, including an unfollowed redirect, counts as a failure
			// (-100).
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// This is -1 when the server sends no length.
			long length = connection.getContentLength();
			in = connection.getInputStream();
			// readable by the system's installer, which opens it through a file:// URI
			out = context.openFileOutput(file.getName(), Context.MODE_WORLD_READABLE);
			byte[] buffer = new byte[8192];
			long done = 0;
			int lastPercent = -1;
			int n;
			while (!cancelled && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				// Example: 1,500 of 2,000 bytes gives 75. The value is capped at 99, so 100 only
				// ever means finished; an unknown length always gives 0.
				int percent = length > 0 ? (int) Math.min(99, done * 100 / length) : 0;
				// Only changes are sent, so there are at most 100 progress messages.
				if (percent != lastPercent && !cancelled) {
					lastPercent = percent;
					handler.sendEmptyMessage(percent);
				}
			}
		} catch (IOException e) {
			TcLog.warn("download of " + url + " failed: " + e);
			result = -100;
		} finally {
			StreamUtils.closeStream(in);
			StreamUtils.closeStream(out);
		}
		// A cancel overrides both success and failure, and the partly written file is removed.
		if (cancelled) {
			file.delete();
			result = -200;
		}
		// Exactly one final result is sent, after all the progress messages.
		handler.sendEmptyMessage(result);
	}
}
