package mobi.evnevik.android.fw3.control;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.evnevik.android.fw3.common.model.AppInfo;
import mobi.evnevik.android.fw3.common.stat.AdOpener;
import mobi.evnevik.android.fw3.common.stat.AdPosition;
import mobi.evnevik.android.fw3.common.stat.IconSimpleAdapter;
import mobi.evnevik.android.fw3.stat.ResUtils;
import mobi.evnevik.android.fw3.tracking.info.BaseInfo;

/**
 * The promotion entry's dialog: a grid of the promotion apps; tapping one opens it.
 */
public final class PromoDialog extends Dialog implements AdapterView.OnItemClickListener {
	private final List apps;
	private final BaseInfo baseInfo;

	public PromoDialog(Context context, int theme, List apps, BaseInfo baseInfo) {
		super(context, theme);
		this.apps = apps;
		this.baseInfo = baseInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys "image" and "text" must match the from array passed to the adapter below.
		List items = new ArrayList();
		for (Object app : apps) {
			Map item = new HashMap();
			// The app id stands in the image slot; IconSimpleAdapter fetches the icon by that id.
			item.put("image", ((AppInfo) app).getId());
			item.put("text", ((AppInfo) app).getTitle());
			items.add(item);
		}
		GridView grid = new GridView(getContext());
		grid.setNumColumns(3);
		grid.setAdapter(new IconSimpleAdapter(getContext(), items,
				ResUtils.getResId(getContext(), "layout", "dialog_ex_grid_item"), new String[] { "image", "text" },
				new int[] { ResUtils.getResId(getContext(), "id", "dialog_ex_grid_item_image"),
						ResUtils.getResId(getContext(), "id", "dialog_ex_grid_item_text") }));
		grid.setOnItemClickListener(this);
		setContentView(grid);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Grid positions equal indexes in apps, because items were built in the same order.
		AdOpener.open(getContext(), AdPosition.PROMOTION, (AppInfo) apps.get(position), baseInfo);
	}
}
