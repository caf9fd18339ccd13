/*
 * Settings screen whose entries react to clicks through listeners, plus a static helper that asks
 * the launcher to add a home-screen shortcut for a package. onCreate must inflate R.xml.setting
 * before it looks up entries by key. createDesktopShortcut finds the package's launcher activity,
 * then builds and broadcasts the install-shortcut intent, and reports whether it found one.
 */
package mobi.evnevik.android.ios7level;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import java.util.List;

public class Setting extends PreferenceActivity {
	Preference helpPref;
	Preference aboutPref;
	Preference shortcutPref;
	MediaPlayer player = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before findPreference, and the keys "About", "Help" and "DeskTopShortCut" must
		// each exist in that XML, or a listener is set on null.
		addPreferencesFromResource(R.xml.setting);
		aboutPref = findPreference("About");
		aboutPref.setOnPreferenceClickListener(new AboutPreferenceClickListener(
				this));
		helpPref = findPreference("Help");
		helpPref.setOnPreferenceClickListener(new HelpPreferenceClickListener(
				this));
		shortcutPref = findPreference("DeskTopShortCut");
		shortcutPref.setOnPreferenceClickListener(new RatePreferenceClickListener(
				this));
	}

	public static boolean createDesktopShortcut(Context context,
			String packageName) {

		PackageManager pm = context.getPackageManager();
		Intent launcherQuery = new Intent(Intent.ACTION_MAIN, null);
		launcherQuery.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(launcherQuery, 1);
		String className = null;
		String appName = "unknown";
		int iconRes = 0;
		// Takes the first launcher activity whose package matches; if none matches, className
		// stays null and the method returns false without broadcasting anything.
		for (int k = 0; k < resolveinfoList.size(); k++) {
			ResolveInfo resolveinfo = resolveinfoList.get(k);
			String resolvePackageName = resolveinfo.activityInfo.packageName;
			if (resolvePackageName.equals(packageName)) {
				appName = resolveinfo.loadLabel(pm).toString();
				className = resolveinfo.activityInfo.name;
				iconRes = resolveinfo.activityInfo.applicationInfo.icon;
				break;
			}
		}
		if (className != null) {
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
			shortcut.putExtra("duplicate", false);
			ComponentName comp = new ComponentName(packageName, className);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
					new Intent(Intent.ACTION_MAIN).setComponent(comp).addCategory(
							Intent.CATEGORY_LAUNCHER));
			Context packageContext = null;
			// The app's own package uses the given context directly; any other package gets its
			// own context, so the icon resource id resolves against that package's resources.
			if (context.getPackageName().equals(packageName)) {
				packageContext = context;
			} else {
				try {
					packageContext = context.createPackageContext(packageName,
							Context.CONTEXT_INCLUDE_CODE
									| Context.CONTEXT_IGNORE_SECURITY);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			// If the other package's context could not be created, the shortcut is still
			// broadcast, only without an icon.
			if (packageContext != null) {
				shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, 
						Intent.ShortcutIconResource.fromContext(packageContext, iconRes));
			}				
			context.sendBroadcast(shortcut);
			return true;
		} else {
			return false;
		}
	}
}
