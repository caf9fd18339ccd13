package mobi.evnevik.android.ios7level;

import android.preference.Preference;

/**
 * Puts a desktop shortcut to this app's launcher activity on the home screen.
 */
final class RatePreferenceClickListener implements
        Preference.OnPreferenceClickListener {
    final Setting setting;

    RatePreferenceClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Setting.createDesktopShortcut(this.setting, this.setting.getPackageName());
        // Returns false and leaves any other click handling in place.
        return false;
    }
}
