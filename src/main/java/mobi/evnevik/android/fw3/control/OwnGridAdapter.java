package mobi.evnevik.android.fw3.control;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Map;

import mobi.evnevik.android.fw3.common.model.AppInfo;
import mobi.evnevik.android.fw3.common.stat.IconLoader;
import mobi.evnevik.android.fw3.stat.ResUtils;

/**
 * The own-app grid: icon, title and the installed flag of each app. An installed app's cell starts
 * in state 100, any other in state 0. Each id shown joins the dialog's close report.
 */
final class OwnGridAdapter extends BaseAdapter {
	private final OwnMoreDialog dialog;
	private final Context context;

	OwnGridAdapter(OwnMoreDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public int getCount() {
		// gridItems and apps are indexed alike; the same position must describe the same app in
		// both.
		return dialog.gridItems.size();
	}

	@Override
	public Object getItem(int position) {
		return dialog.gridItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		OwnItemHolder holder;
		// Cells are reused, and each one keeps its views in the holder, so the lookups below run
		// only when a cell is first inflated.
		if (cell == null) {
			cell = LayoutInflater.from(context).inflate(
					ResUtils.getResId(context, "layout", "dialog_own_more_item"), parent, false);
			holder = new OwnItemHolder();
			holder.icon = cell.findViewById(ResUtils.getResId(context, "id", "dialog_own_more_item_icon"));
			holder.label = cell.findViewById(ResUtils.getResId(context, "id", "dialog_own_more_item_title"));
			cell.setTag(holder);
		} else {
			holder = (OwnItemHolder) cell.getTag();
		}
		Map item = (Map) dialog.gridItems.get(position);
		String id = (String) item.get("itemIcon");
		holder.label.setText((String) item.get("itemTitle"));
		// For a reused cell this resets the placeholder, so an icon still being fetched for the
		// old id is dropped.
		IconLoader.load(holder.icon, id);
		boolean installed = isInstalled(((AppInfo) dialog.apps.get(position)).getPackageName());
		// Reset on every bind, so a reused cell does not keep the state of the app it showed
		// before.
		holder.state = installed ? 100 : 0;
		cell.findViewById(ResUtils.getResId(context, "id", "dialog_own_more_item_installed_flag"))
				.setVisibility(installed ? View.VISIBLE : View.GONE);
		// Cells are bound again as they scroll back into view; this check keeps each id in the
		// list only once.
		if (!dialog.reportedIds.contains(id)) {
			dialog.reportedIds.add(id);
		}
		return cell;
	}

	private boolean isInstalled(String packageName) {
		try {
			// Flags of 0 only test whether the package exists.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
