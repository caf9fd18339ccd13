/*
 * Shows a dialog-styled activity that offers an update to the current app, with a grid of other
 * apps below it. Its data comes from three serializable intent extras. onCreate fills the header
 * and intro views from the update info, builds the grid from the icon list, wires the two buttons,
 * and sends two reports through StatManager: one for the dialog and one for the shown icons. Grid
 * taps go to NotifyIconClickListener, which reads iconList and baseInfo from this activity, so
 * those fields stay package-private. The close button and the back key both finish the activity
 * and then call AppUtils.launchAppFrom with the same tag.
 */
package mobi.evnevik.android.fw3.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.evnevik.android.fw3.StatManager;
import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.common.model.AppInfo;
import mobi.evnevik.android.fw3.common.stat.AdOpener;
import mobi.evnevik.android.fw3.common.stat.AdPosition;
import mobi.evnevik.android.fw3.stat.AppUtils;
import mobi.evnevik.android.fw3.common.stat.IconSimpleAdapter;
import mobi.evnevik.android.fw3.stat.ResUtils;
import mobi.evnevik.android.fw3.stat.StatRequestParams;
import mobi.evnevik.android.fw3.tracking.info.NotifyBaseInfo;
import mobi.evnevik.android.fw3.tracking.info.UpdateInfo;

/**
 * NotifyCKU升级对话框
 */
public class ActivityNotifyCKU extends Activity implements View.OnClickListener {

	/**
	 * Null when the intent has no "notifycku" extra, and each use below checks for that.
	 */
	private UpdateInfo updateInfo;
	private int closeBtnId;
	private int updateBtnId;
	List iconList;
	NotifyBaseInfo baseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResUtils.getResId(getApplicationContext(), "layout",
				"dialog_notifycku"));

		Intent intent = getIntent();
		updateInfo = (UpdateInfo) intent.getSerializableExtra("notifycku");
		iconList = (List) intent.getSerializableExtra("notifyckuicon");
		baseInfo = (NotifyBaseInfo) intent.getSerializableExtra("base");

		// A missing icon extra becomes an empty list, so setupMoreGrid and buildAdIdParams still
		// get a list and the grid shows no items.
		if (iconList == null) {
			iconList = new ArrayList();
		}

		// Must come after the null check above, because it iterates iconList.
		setupMoreGrid();
		// Without the update extra the header, intros and the ad id in the report are all skipped,
		// the dialog still shows, and its update button does nothing.
		if (updateInfo != null) {
			AppUtils.addIntroViews(
					this,
					(ViewGroup) findViewById(ResUtils.getResId(getApplicationContext(),
									"id", "dialog_notifycku_intros")),
					updateInfo.getIntros(), false);
			int titleTextId = ResUtils.getResId(getApplicationContext(), "id",
					"dialog_notifycku_title_text");
			int versionTextId = ResUtils.getResId(getApplicationContext(), "id",
					"dialog_notifycku_version_text");
			int iconId = ResUtils.getResId(getApplicationContext(), "id",
					"dialog_notifycku_icon");
			((TextView) findViewById(titleTextId)).setText(updateInfo.getAppName()
					.concat("更新"));
			((TextView) findViewById(versionTextId)).setText("V".concat(updateInfo
					.getVersion()));
			int iconResId = ResUtils.getResId(getApplicationContext(), "drawable",
					"tcu_icon_currapp");
			((ImageView) findViewById(iconId)).setImageResource(iconResId);
		}

		closeBtnId = ResUtils.getResId(getApplicationContext(), "id",
				"dialog_notifycku_title_btn_close");
		updateBtnId = ResUtils.getResId(getApplicationContext(), "id",
				"dialog_notifycku_btn_update");

		// Both buttons get listeners even without update info, so both views must exist in the
		// layout.
		findViewById(closeBtnId).setOnClickListener(this);
		findViewById(updateBtnId).setOnClickListener(this);

		// Sent on every onCreate with "4" and the base info, including a recreation after a
		// configuration change. The ad id is added only when update info is present.
		Map map = StatRequestParams.buildRequestParams("4", baseInfo);
		if (updateInfo != null) {
			map.put("adid", updateInfo.getId());
		}
		StatManager.getInstance().reportNotifyCku(map);

		// The whole icon list is reported as shown, even when it is empty, with 1 as the last
		// argument.
		Map iconParams = StatRequestParams.buildAdIdParams(iconList, baseInfo, 1);
		StatManager.getInstance().reportNotifyCkuIcon(iconParams);
	}

	/**
	 * Turns each AppInfo into a map with its id under "image" and its title under "text". The
	 * adapter binds keys to view ids by matching array position, so both arrays must keep the same
	 * order.
	 */
	private void setupMoreGrid() {
		ArrayList imageItems = new ArrayList();
		for (int i = 0; i < iconList.size(); i++) {
			HashMap map = new HashMap();
			// Grid position i maps to iconList index i, and NotifyIconClickListener relies on this
			// to find the tapped app.
			map.put("image", ((AppInfo) iconList.get(i)).getId());
			map.put("text", ((AppInfo) iconList.get(i)).getTitle());
			imageItems.add(map);
		}

		int itemLayoutId = ResUtils.getResId(getApplicationContext(), "layout",
				"dialog_notifycku_more_item");
		int imageId = ResUtils.getResId(getApplicationContext(), "id",
				"dialog_notifycku_more_item_image");
		int textId = ResUtils.getResId(getApplicationContext(), "id",
				"dialog_notifycku_more_item_text");
		IconSimpleAdapter adapter = new IconSimpleAdapter(this, imageItems,
				itemLayoutId, new String[] { "image", "text" },
				new int[] { imageId, textId });

		GridView moreGrid = (GridView) findViewById(ResUtils
				.getResId(getApplicationContext(), "id", "dialog_notifycku_more"));
		moreGrid.setAdapter(adapter);

		moreGrid.setOnItemClickListener(new NotifyIconClickListener(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == closeBtnId) {
			// finish() only schedules the end of the activity, so launchAppFrom below still runs.
			finish();
			AppUtils.launchAppFrom(this, "tcu3.notifycku");
		} else if (id == updateBtnId && updateInfo != null) {
			if (TcLog.isDebug()) {
				Toast.makeText(this, updateInfo.toString(), Toast.LENGTH_SHORT)
						.show();
			}

			AdOpener.open(getApplicationContext(),
					AdPosition.NOTIFYCKU, updateInfo, baseInfo);

			// Sent after the ad is opened, with "5" plus the ad's id and url.
			Map map = StatRequestParams.buildRequestParams("5", baseInfo);
			map.put("adid", updateInfo.getId());
			map.put("adurl", updateInfo.getUrl());
			StatManager.getInstance().reportNotifyCku(map);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back acts like the close button and returns true, so the default back handling does not
		// run as well. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			AppUtils.launchAppFrom(this, "tcu3.notifycku");
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
