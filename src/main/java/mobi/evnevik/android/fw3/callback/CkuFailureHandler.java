package mobi.evnevik.android.fw3.callback;

import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.stat.StatEndpoints;
import mobi.evnevik.android.fw3.stat.StatRequestParams;

/**
 * Takes an ad-config request that failed (code -2: no answer at all) and reports it as an error
 * event.
 */
public final class CkuFailureHandler {
	private static CkuFailureHandler instance;

	private CkuFailureHandler() {
	}

	public static synchronized CkuFailureHandler getInstance() {
		if (instance == null) {
			instance = new CkuFailureHandler();
		}
		return instance;
	}

	public void onFailure(boolean main, int code, String error) {
		// The backup URL is a path built from the first backup endpoint only. The main URL comes
		// whole from StatRequestParams.
		String url = main ? StatRequestParams.ckuUrl() : "/" + StatEndpoints.ckuBakEndpoint[0];
		TcLog.warn("ad config request " + url + " failed: " + code);
		StatRequestParams.reportError(code, error, url);
	}
}
