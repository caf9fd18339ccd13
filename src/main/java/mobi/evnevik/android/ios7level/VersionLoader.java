/*
 * Appends this package's version name and code, joined by a dot, to the About screen's version
 * text; because it touches a view, it must run on the UI thread.
 */
package mobi.evnevik.android.ios7level;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

final class VersionLoader implements Runnable {
    final About about;

    VersionLoader(About about) {
        this.about = about;
    }

    @Override
    public final void run() {
        String versionName = null;
        // If the lookup fails, the name stays null and the code falls back to 1.
        int versionCode = 1;
        try {
            PackageInfo packageInfo = about.getPackageManager().getPackageInfo(
                    about.getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView versionInfo = (TextView) about.findViewById(R.id.versionInfo);
        // append keeps any text already in the view: name 2.1 and code 5 add "2.1.5".
        versionInfo.append(versionName);
        versionInfo.append(".");
        versionInfo.append(String.valueOf(versionCode));
    }
}
