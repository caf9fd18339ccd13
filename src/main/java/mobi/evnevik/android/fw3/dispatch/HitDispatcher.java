/*
 * Sends one StatRecord as a form-encoded POST that accepts gzip, and wraps the reply in a
 * DispatchResult. send asks the factory for a client by hit type and parses the record's URL into
 * host and path. It rebuilds the body with StatEndpoints.buildStatParams, has buildRequest attach
 * the entity and headers, then executes the request and reads the possibly gzip-compressed body. A
 * null return means the hit was dropped before or during sending. A DispatchResult carrying an
 * error means an I/O failure, with the error text built by the exception tracker.
 */
package mobi.evnevik.android.fw3.dispatch;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.analytics.StatRecord;
import mobi.evnevik.android.fw3.exception.ExceptionTracker;
import mobi.evnevik.android.fw3.exception.ExceptionTrackerImpl;
import mobi.evnevik.android.fw3.stat.AppUtils;
import mobi.evnevik.android.fw3.stat.NetInfo;
import mobi.evnevik.android.fw3.stat.StatEndpoints;
import mobi.evnevik.android.fw3.analytics.stat.StreamUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;

public final class HitDispatcher implements Dispatcher {

	private final Context context;

	private final HttpClientFactory httpClientFactory;

	/**
	 * Read once at construction and sent as User-Agent on every request.
	 */
	private final String userAgent;

	private ExceptionTracker exceptionTracker;

	public HitDispatcher(HttpClientFactory httpClientFactory, Context context) {
		this.context = context.getApplicationContext();
		userAgent = AppUtils.getUserAgent();
		this.httpClientFactory = httpClientFactory;
		List<Class<? extends Exception>> watchedExceptionClasses = new ArrayList<Class<? extends Exception>>();
		exceptionTracker = new ExceptionTrackerImpl(context,
				watchedExceptionClasses);
	}

	/**
	 * Returns null for an empty body or an unsupported encoding, and send then drops the hit.
	 */
	private HttpEntityEnclosingRequest buildRequest(String qString, String path) {
		if (TextUtils.isEmpty(qString)) {
			TcLog.warn("Empty hit, discarding.");
			return null;
		}
		HttpEntityEnclosingRequest req = new BasicHttpEntityEnclosingRequest(
				"POST", path);
		try {
			StringEntity entity = new StringEntity(qString, "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded");
			req.setEntity(entity);
		} catch (UnsupportedEncodingException e) {
			TcLog.warn("Encoding error, discarding hit");
			return null;
		}

		req.addHeader("User-Agent", userAgent);
		// Asks the server for gzip, which send unpacks when the response's Content-Encoding says
		// so.
		if (!req.containsHeader("Accept-Encoding")) {
			req.addHeader("Accept-Encoding", "gzip");
		}
		return req;
	}

	/**
	 * Null when the record has no URL or it cannot be parsed; send treats both as no destination.
	 */
	private static URL buildUrl(StatRecord record) {
		URL url = null;
		if (!TextUtils.isEmpty(record.getUrl())) {
			try {
				url = new URL(record.getUrl());
			} catch (MalformedURLException e) {
				url = null;
			}
		}
		return url;
	}

	@Override
	public final HitResult send(StatRecord record) {
		DispatchResult result = null;
		// A new client is created for every hit, chosen by its hit type, and the hit is sent over
		// a connection built on it.
		HttpClient httpClient = httpClientFactory.createFor(context, record.getHitType());
		// The client is made before the URL is checked, so even a hit discarded for lacking a
		// destination has updated the factory's accelerated flag.
		URL url = buildUrl(record);
		if (url == null) {
			if (TcLog.isLoggable()) {
				TcLog.error("No destination: discarding hit: " + record.getQuery());
			} else {
				TcLog.error("No destination: discarding hit.");
			}
			return null;
		}

		HttpHost target = new HttpHost(url.getHost(), url.getPort(),
				url.getProtocol());
		String path = url.getPath();

		String qString;
		// An empty query yields an empty body, which buildRequest rejects, so such hits always end
		// with null.
		if (TextUtils.isEmpty(record.getQuery())) {
			qString = "";
		} else {
			qString = StatEndpoints.buildStatParams(context, record,
					System.currentTimeMillis());
		}

		String type = record.getHitType();

		HttpEntityEnclosingRequest req = buildRequest(qString, path);
		if (req != null) {
			req.addHeader("Host", target.toHostString());
			TcLog.info("Params length: " + qString.length());
		} else {
			return null;
		}

		// The check uses the character count of the finished body; at 8193 characters or more the
		// already built request is dropped.
		if (qString.length() > 8192) {
			TcLog.warn("Hit(other) too long (> 8192 bytes)--not sent");
			return null;
		}

		try {
			// Timing covers execute up to the status line, not the reading of the body.
			long roundTripTime = SystemClock.elapsedRealtime();
			HttpResponse response = httpClient.execute(target, req);
			int statusCode = response.getStatusLine().getStatusCode();
			roundTripTime = SystemClock.elapsedRealtime() - roundTripTime;

			long contentLength = response.getEntity().getContentLength();

			InputStream is = response.getEntity().getContent();

			Header encodingHeader = response.getEntity().getContentEncoding();
			// Check if we received gzip compressed content
			if (encodingHeader != null
					&& encodingHeader.getValue().contains("gzip")) {
				is = new GZIPInputStream(is);
				TcLog.verbose("Resp content was encoded by gzip");
			}

			String respStr = StreamUtils.readStream(is);
			StreamUtils.closeStream(is);
			result = new DispatchResult(statusCode, respStr, url.toString(), type);
			result.setInteractionTime(roundTripTime);

			TcLog.warn("Status code: " + statusCode);
			TcLog.warn("Content length(raw): " + contentLength);
			TcLog.warn("Content length: " + respStr.length());

		} catch (ClientProtocolException e1) {
			// ClientProtocolException is a subclass of IOException, so it must be caught first;
			// this case leaves result null and send returns null.
			TcLog.warn("ClientProtocolException sending hit; discarding hit...");
		} catch (IOException e) {
			TcLog.warn("Exception sending hit: " + e.getClass().getSimpleName());
			// The report is built from the current thread's name and the exception, and becomes
			// the result's error, which makes getStatusCode -1.
			Thread thread = Thread.currentThread();
			String threadName = thread.getName();
			String trackInfo = exceptionTracker
					.buildReport(threadName, e);
			result = new DispatchResult(trackInfo, url.toString(), type);
			result.setInteractionTime(-1);
			TcLog.warn(trackInfo);
		}
		return result;
	}

	@Override
	public final boolean isNetworkAvailable() {
		return NetInfo.isNetworkAvailable(context);
	}
}
