/*
 * Handles taps in the update activity's icon grid: it opens the tapped app through AdOpener at the
 * NOTIFYCKUICON position, then reports "2" with the app's id and url.
 */
package mobi.evnevik.android.fw3.control;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Map;

import mobi.evnevik.android.fw3.StatManager;
import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.common.model.AppInfo;
import mobi.evnevik.android.fw3.common.stat.AdOpener;
import mobi.evnevik.android.fw3.common.stat.AdPosition;
import mobi.evnevik.android.fw3.stat.StatRequestParams;

final class NotifyIconClickListener implements AdapterView.OnItemClickListener {
	final ActivityNotifyCKU activity;

	NotifyIconClickListener(ActivityNotifyCKU activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Position equals the iconList index, because setupMoreGrid adds grid items in list order.
		AppInfo appInfo = (AppInfo) activity.iconList.get(position);
		AdOpener.open(activity.getApplicationContext(),
				AdPosition.NOTIFYCKUICON, appInfo,
				activity.baseInfo);

		if (TcLog.isDebug()) {
			Toast.makeText(activity, appInfo.toString(), Toast.LENGTH_SHORT)
					.show();
		}

		Map map = StatRequestParams.buildRequestParams("2",
				activity.baseInfo);
		map.put("adid", appInfo.getId());
		map.put("adurl", appInfo.getUrl());
		// Uses the same report channel as the activity's report of shown icons.
		StatManager.getInstance().reportNotifyCkuIcon(map);
	}
}
