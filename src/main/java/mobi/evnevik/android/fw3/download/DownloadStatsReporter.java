package mobi.evnevik.android.fw3.download;

import java.util.Map;

import mobi.evnevik.android.fw3.core.util.StatsSource;
import mobi.evnevik.android.fw3.stat.StatRequestParams;
import mobi.evnevik.android.fw3.tracking.Tracker;
import mobi.evnevik.android.fw3.tracking.model.RequestInfo;

/**
 * Reports how a download went as an event: e0 "download", the result (1 done, 0 failed, -1
 * cancelled, 100 installed), the seconds it took, the ad and where it was opened.
 */
final class DownloadStatsReporter {
	private static DownloadStatsReporter instance;

	private DownloadStatsReporter() {
	}

	static synchronized DownloadStatsReporter getInstance() {
		if (instance == null) {
			instance = new DownloadStatsReporter();
		}
		return instance;
	}

	void report(StatsSource source, String adId, int result, long seconds, RequestInfo info, int retries) {
		// Every download report carries "download" as its event.
		Map map = StatRequestParams.buildRequestParams("download", info);
		// The source's name(), for example "PROMOTION".
		map.put("pos", source.name());
		map.put("adid", adId);
		map.put("result", String.valueOf(result));
		// Reported as given; nothing is converted here.
		map.put("time", String.valueOf(seconds));
		map.put("retry", String.valueOf(retries));
		Tracker.getInstance().trackEvent(map);
	}
}
