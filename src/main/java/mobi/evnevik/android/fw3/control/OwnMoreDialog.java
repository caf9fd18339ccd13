/*
 * Shows a dialog with the given apps in a grid, whose tap listener reads the package-private apps
 * and baseInfo fields. The title text and help button switch between the first two children of a
 * container view. The close button or a cancel reports reportedIds with 3 through reportOwn.
 */
package mobi.evnevik.android.fw3.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.evnevik.android.fw3.StatManager;
import mobi.evnevik.android.fw3.common.model.AppInfo;
import mobi.evnevik.android.fw3.stat.ResUtils;
import mobi.evnevik.android.fw3.stat.StatRequestParams;
import mobi.evnevik.android.fw3.tracking.info.BaseInfo;
import mobi.evnevik.android.ios7level.R;

public final class OwnMoreDialog extends Dialog implements
		DialogInterface.OnCancelListener, View.OnClickListener {

	/**
	 * Holds one map per app, in the order of apps, with the id under "itemIcon" and the title
	 * under "itemTitle".
	 */
	ArrayList gridItems;
	/**
	 * Created empty in onCreate; reportClose sends whatever it holds when the dialog closes.
	 */
	List reportedIds;

	private int helpBtnId;
	private int titleTextId;
	private int closeBtnId;

	List apps;
	BaseInfo baseInfo;

	public OwnMoreDialog(Context context, List apps,
			BaseInfo baseInfo) {
		super(context, R.style.DialogCKU);

		this.apps = apps;
		this.baseInfo = baseInfo;
	}

	private ArrayList buildGridItems() {
		ArrayList imageItems = new ArrayList();
		for (int i = 0; i < apps.size(); i++) {
			HashMap map = new HashMap();
			map.put("itemIcon", ((AppInfo) apps.get(i)).getId());
			map.put("itemTitle", ((AppInfo) apps.get(i)).getTitle());
			imageItems.add(map);
		}

		return imageItems;
	}

	private void reportClose() {
		Map map = StatRequestParams.buildAdIdParams(reportedIds,
				baseInfo, 3);
		StatManager.getInstance().reportOwn(map);
	}

	public final void onCancel(DialogInterface dialogInterface) {
		reportClose();
	}

	public final void onClick(View view) {
		int id = view.getId();
		if (id == helpBtnId || id == titleTextId) {
			// 标题帮助
			View container = findViewById(ResUtils.getResId(getContext(),
							"id", "dialog_own_more_container"));
			// The container must have at least two children. INVISIBLE keeps the hidden child's
			// space, so the layout size stays the same while switching.
			if (container != null && container instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) container;
				if (viewGroup.getChildAt(0).getVisibility() == View.VISIBLE) {
					viewGroup.getChildAt(0).setVisibility(View.INVISIBLE);
					viewGroup.getChildAt(1).setVisibility(View.VISIBLE);
				} else {
					viewGroup.getChildAt(1).setVisibility(View.INVISIBLE);
					viewGroup.getChildAt(0).setVisibility(View.VISIBLE);
				}
			}
		} else if (id == closeBtnId) {
			// 关闭更多对话框
			dismiss();
			// dismiss() does not fire onCancel, so closing here reports only once.
			reportClose();
		}
	}

	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(ResUtils.getResId(getContext(), "layout", "dialog_own"));

		// Both lists are built before the adapter below is given this dialog.
		reportedIds = new ArrayList();
		gridItems = buildGridItems();

		int gridId = ResUtils.getResId(getContext(), "id", "dialog_own_more");
		int downloadIconId = ResUtils.getResId(getContext(), "drawable",
				"dialog_own_more_item_download");
		GridView gridView = (GridView) findViewById(gridId);
		gridView.setAdapter(new OwnGridAdapter(this, getContext()));
		// The listener gets this dialog itself, so it can read apps and baseInfo when a tap
		// happens.
		gridView.setOnItemClickListener(new OwnItemClickListener(this, downloadIconId));

		helpBtnId = ResUtils.getResId(getContext(), "id",
				"dialog_own_title_btn_help");
		titleTextId = ResUtils.getResId(getContext(), "id",
				"dialog_own_title_text");
		closeBtnId = ResUtils.getResId(getContext(), "id",
				"dialog_own_title_btn_close");

		// All three views must exist in the layout, because these lookups are not null-checked.
		findViewById(helpBtnId).setOnClickListener(this);
		findViewById(titleTextId).setOnClickListener(this);
		findViewById(closeBtnId).setOnClickListener(this);

		setOnCancelListener(this);
	}
}
