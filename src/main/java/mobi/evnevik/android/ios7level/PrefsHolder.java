/*
 * Holds a SharedPreferences handle given at construction plus fields with defaults: both used
 * flags start at "0", mode at "-1", levelUsed at 0.
 */
package mobi.evnevik.android.ios7level;

import android.content.SharedPreferences;

public final class PrefsHolder {
    
    SharedPreferences preferences;
    
    public PrefsHolder(SharedPreferences prefs) {
        this.preferences = prefs;
    }
    
    String levelUsedFlag = "0";

    String lockUsedFlag = "0";

    String mode = "-1";
    int levelUsed = 0;
    String settingsSummary = null;
    String sessionSeconds;
    String appId = "3302";
    
    long timestamp;

    
}
