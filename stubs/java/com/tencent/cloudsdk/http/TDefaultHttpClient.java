/*
 * Stand-in for the Tencent cloud SDK's accelerated HTTP client, which cannot be had here: a plain
 * org.apache.http DefaultHttpClient with the given params, without acceleration.
 */
package com.tencent.cloudsdk.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class TDefaultHttpClient {
	private final DefaultHttpClient client;

	public TDefaultHttpClient(HttpParams params) {
		client = new DefaultHttpClient(params);
	}

	public DefaultHttpClient getDefaultHttpClient() {
		return client;
	}
}
