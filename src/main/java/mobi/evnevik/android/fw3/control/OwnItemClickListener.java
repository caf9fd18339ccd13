/*
 * Runs a per-item tap cycle in the own-apps grid, using the state kept in each view's
 * OwnItemHolder tag. State 0 swaps the icon to the download image and moves to 1. State 1 opens
 * the app, reloads its icon, moves to 2 and reports "4" with installed "0". State 100 launches the
 * installed package and reports "4" with installed "1". Any other state, including 2, ignores the
 * tap.
 */
package mobi.evnevik.android.fw3.control;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Map;

import mobi.evnevik.android.fw3.StatManager;
import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.common.model.AppInfo;
import mobi.evnevik.android.fw3.common.stat.AdOpener;
import mobi.evnevik.android.fw3.common.stat.AdPosition;
import mobi.evnevik.android.fw3.common.stat.IconLoader;
import mobi.evnevik.android.fw3.stat.StatRequestParams;

final class OwnItemClickListener implements AdapterView.OnItemClickListener {
	final OwnMoreDialog dialog;
	private final int downloadIconResId;

	OwnItemClickListener(OwnMoreDialog dialog, int downloadIconResId) {
		this.dialog = dialog;
		this.downloadIconResId = downloadIconResId;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (TcLog.isDebug()) {
			Toast.makeText(dialog.getContext(),
					(new StringBuilder("item ")).append(position).append(" clicked")
							.toString(), Toast.LENGTH_SHORT).show();
		}

		// 当前状态，和当前状态值
		OwnItemHolder holder = (OwnItemHolder) view.getTag();
		if (holder.state == 0) {
			holder.icon.setImageResource(downloadIconResId);
			holder.state = 1;
		} else if (holder.state == 1) {
			AppInfo appInfo = (AppInfo) dialog.apps.get(position);
			if (TcLog.isDebug()) {
				Toast.makeText(dialog.getContext(), appInfo.toString(),
						Toast.LENGTH_LONG).show();
			}

			AdOpener.open(
					dialog.getContext(), AdPosition.OWN, appInfo, dialog.baseInfo);
			// Replaces the download image set in state 0 with the app's own icon.
			IconLoader.load(holder.icon, appInfo.getId());
			// The label changes only for download mode "1"; other modes keep their text.
			if ("1".equals(appInfo.getDownloadMode())) {
				holder.label.setText("下载中");
			}
			holder.state = 2;

			Map map = StatRequestParams.buildRequestParams("4", dialog.baseInfo);
			map.put("adid", appInfo.getId());
			map.put("installed", "0");
			map.put("adurl", appInfo.getUrl());
			StatManager.getInstance().reportOwn(map);
		} else if (holder.state == 100) {
			AppInfo appInfo = (AppInfo) dialog.apps.get(position);
			PackageManager packageManager = dialog.getContext()
					.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage(appInfo
					.getPackageName());
			// When the package has no launch activity the intent is null, so the launch is skipped
			// but the report is still sent. NEW_TASK lets the start work from a context that is
			// not an Activity.
			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				dialog.getContext().startActivity(intent);
			}

			Map map = StatRequestParams.buildRequestParams("4", dialog.baseInfo);
			map.put("adid", appInfo.getId());
			map.put("installed", "1");
			map.put("adurl", appInfo.getUrl());
			StatManager.getInstance().reportOwn(map);
		}
	}
}
