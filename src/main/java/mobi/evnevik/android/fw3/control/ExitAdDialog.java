/*
 * Shows an exit dialog that lists the given ads in a grid when the list has any, and otherwise
 * uses a layout without a grid. When created with ads, it reports "1" at once. It reports the
 * shown ids when the dialog is cancelled or any button is clicked, and after opening a tapped ad
 * it reports "3" with that ad's id and url. Every button click dismisses the dialog first; ok and
 * hide are then passed to the listener from setOnButtonClickListener as positive and neutral.
 */
package mobi.evnevik.android.fw3.control;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.evnevik.android.fw3.ExitAdList;
import mobi.evnevik.android.fw3.StatManager;
import mobi.evnevik.android.fw3.core.TcLog;
import mobi.evnevik.android.fw3.common.model.AppInfo;
import mobi.evnevik.android.fw3.common.stat.AdOpener;
import mobi.evnevik.android.fw3.common.stat.AdPosition;
import mobi.evnevik.android.fw3.common.stat.IconSimpleAdapter;
import mobi.evnevik.android.fw3.stat.ResUtils;
import mobi.evnevik.android.fw3.stat.StatRequestParams;
import mobi.evnevik.android.fw3.tracking.info.BaseInfo;
import mobi.evnevik.android.ios7level.R;

public final class ExitAdDialog extends Dialog implements DialogInterface.OnCancelListener,
		View.OnClickListener, AdapterView.OnItemClickListener {
	private DialogInterface.OnClickListener clickListener;

	/**
	 * Created in onCreate before setupGrid fills it, in the same order as the grid items.
	 */
	private List adIds;

	private int okBtnId;
	private int hideBtnId;

	private ExitAdList adList;

	private BaseInfo baseInfo;

	/**
	 * True only when the grid was built, so a dialog without ads never sends the shown-ids report.
	 */
	private boolean shouldReport;

	/**
	 * 是否采用带隐藏的广告退出对话框
	 */
	private boolean useHideLayout = false;

	public ExitAdDialog(Context context, ExitAdList adList,
			BaseInfo baseInfo) {
		super(context, R.style.DialogCKU);
		useHideLayout = false;

		this.adList = adList;
		this.baseInfo = baseInfo;
	}

	/**
	 * 设置表格
	 */
	private void setupGrid() {
		int imageId = ResUtils.getResId(getContext(), "id",
				"dialog_ex_grid_item_image");
		int textId = ResUtils.getResId(getContext(), "id", "dialog_ex_grid_item_text");

		int gridViewId = ResUtils.getResId(getContext(), "id", "dialog_ex_grid");
		int itemLayout = ResUtils.getResId(getContext(), "layout",
				"dialog_ex_grid_item");

		// Only reached when adList is non-null and has ads, because of the check in onCreate.
		List exitAds = adList.getAds();

		int adCount = exitAds.size();

		List imageItems = new ArrayList();
		for (int i = 0; i < adCount; i++) {
			Map map = new HashMap();
			map.put("imageItem", ((AppInfo) exitAds.get(i)).getId());
			map.put("textItem", ((AppInfo) exitAds.get(i)).getTitle());
			imageItems.add(map);

			adIds.add(((AppInfo) exitAds.get(i)).getId());
		}

		IconSimpleAdapter adapter = new IconSimpleAdapter(
				getContext(), imageItems, itemLayout, new String[] { "imageItem",
						"textItem" }, new int[] { imageId, textId });

		GridView gridView = (GridView) findViewById(gridViewId);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	private void reportShown() {
		Map map = StatRequestParams
				.buildAdIdParams(adIds, baseInfo, 2);
		StatManager.getInstance().reportExit(map);
	}

	public final void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
		clickListener = listener;
	}

	/**
	 * Runs when the dialog is cancelled, for example by the back key. The dismiss() in onClick
	 * does not trigger it, so each way of closing reports once.
	 */
	public final void onCancel(DialogInterface dialog) {
		if (shouldReport) {
			reportShown();
		}
	}

	public final void onClick(View v) {
		// Dismisses before the report and callback, for every button including cancel.
		dismiss();
		if (shouldReport) {
			reportShown();
		}

		int id = v.getId();
		if (id == okBtnId) {
			if (clickListener != null) {
				// The cancel button gets no callback at all.
				clickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			}
		} else if (id == hideBtnId) {
			if (clickListener != null) {
				clickListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
			}
		}
	}

	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// Must exist before setupGrid runs below, since setupGrid adds to it.
		adIds = new ArrayList();

		int normalLayout = ResUtils.getResId(getContext(), "layout", "dialog_ex");
		int noImageLayout = ResUtils.getResId(getContext(), "layout",
				"dialog_ex_simple");
		int normalLayoutHideBtn = ResUtils.getResId(getContext(), "layout",
				"dialog_ex_with_hide");
		int noImageLayoutHideBtn = ResUtils.getResId(getContext(), "layout",
				"dialog_ex_simple_with_hide");

		okBtnId = ResUtils.getResId(getContext(), "id", "dialog_ex_btn_ok");
		hideBtnId = ResUtils.getResId(getContext(), "id", "dialog_ex_btn_hide");

		int cancelBtnId = ResUtils.getResId(getContext(), "id",
				"dialog_ex_btn_cancel");

		// Without ads the simpler layout is used, no grid is built and nothing is reported.
		// useHideLayout chooses the variant with a hide button.
		if (adList == null || !adList.hasAds()) {
			if (useHideLayout) {
				setContentView(noImageLayoutHideBtn);
			} else {
				setContentView(noImageLayout);
			}
			shouldReport = false;

		} else {
			if (useHideLayout) {
				setContentView(normalLayoutHideBtn);
			} else {
				setContentView(normalLayout);
			}
			setupGrid();
			shouldReport = true;

			// 广告报告
			Map map = StatRequestParams.buildRequestParams("1",
					baseInfo);
			StatManager.getInstance().reportExit(map);
		}

		// The ok and cancel buttons must exist in every layout used here. The hide button is
		// looked up with a null check, so a layout may leave it out.
		findViewById(okBtnId).setOnClickListener(this);
		findViewById(cancelBtnId).setOnClickListener(this);

		setOnCancelListener(this);

		View hideButton = findViewById(hideBtnId);
		if (hideButton != null) {
			hideButton.setOnClickListener(this);
		}
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Position indexes getAds() directly, which matches the item order from setupGrid. The
		// dialog stays open after the tap.
		AppInfo appInfo = (AppInfo) adList.getAds().get(position);
		if (TcLog.isDebug()) {
			Toast.makeText(getContext(), appInfo.toString(), Toast.LENGTH_SHORT).show();
		}
		AdOpener.open(getContext(),
				AdPosition.EXIT, appInfo, baseInfo);

		String adId = appInfo.getId();
		String url = appInfo.getUrl();

		// 报告
		Map map = StatRequestParams.buildRequestParams("3",
				baseInfo);
		map.put("adid", adId);
		map.put("adurl", url);
		StatManager.getInstance().reportExit(map);
	}
}
