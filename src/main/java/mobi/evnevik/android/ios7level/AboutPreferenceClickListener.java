/*
 * Opens the About screen from the Setting activity when the preference is clicked, and returns
 * false so the click is not marked as handled.
 */
package mobi.evnevik.android.ios7level;

import android.content.Intent;
import android.preference.Preference;

final class AboutPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final Setting setting;

    AboutPreferenceClickListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setClass(setting, About.class);
        setting.startActivity(intent);
        return false;
    }
}
