package mobi.evnevik.android.fw3.core.util;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.stat.AppUtils;
import mobi.evnevik.android.fw3.tracking.model.CkuSettings;

/**
 * Reads event answers: one that carries an ad config of another version than the ones in use (the
 * main and the backup answer, either of which the activity may hold) marks them changed and hands
 * the new one to the tracker's handler, as message 1 with the config's JSON.
 */
public final class AdUpdateHandler {
	private static AdUpdateHandler instance;

	private Context context;
	private Handler handler;

	private AdUpdateHandler() {
	}

	public static synchronized AdUpdateHandler getInstance() {
		if (instance == null) {
			instance = new AdUpdateHandler();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void handle(String response, CkuSettings... sessions) {
		JSONObject config;
		try {
			// Valid JSON without a "cku" object ends below without any effect.
			config = new JSONObject(response).optJSONObject("cku");
		} catch (JSONException e) {
			TcLog.warn("event answer is no JSON: " + response);
			return;
		}
		// Nothing happens before setContext has given a usable context.
		if (config == null || !AppUtils.checkContext(context)) {
			return;
		}
		// Null sessions are skipped. The first session whose version equals the new one ends the
		// call, and no message is sent.
		for (CkuSettings session : sessions) {
			if (session != null) {
				if (session.getVersion().equals(config.optString("version"))) {
					return;
				}
				session.setChanged(true);
			}
		}
		// setHandler must have been called before an answer with a new config arrives.
		handler.obtainMessage(1, config.toString()).sendToTarget();
	}
}
