/*
 * Stand-in for the Tencent cloud SDK's global context holder, which cannot be had here: it keeps
 * the application context the accelerated client is set up with.
 */
package com.tencent.cloudsdk.tsocket;

import android.content.Context;

public final class GlobalContext {
	private static Context context;

	private GlobalContext() {
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context c) {
		context = c;
	}
}
