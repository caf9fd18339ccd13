/*
 * Opens HelpSetting from the Setting activity when its preference is clicked; returning false
 * leaves the click unhandled for the preference framework.
 */
package mobi.evnevik.android.ios7level;

import android.content.Intent;
import android.preference.Preference;

final class HelpPreferenceClickListener implements
        Preference.OnPreferenceClickListener {
    final Setting setting;

    HelpPreferenceClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(this.setting, HelpSetting.class);
        setting.startActivity(intent);
        return false;
    }
}
