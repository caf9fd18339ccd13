/*
 * Entry screen that sets up StatManager and records this activity, then opens HelpActivity and
 * finishes itself at once.
 */
package mobi.evnevik.android.ios7level;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;

import java.util.Random;

import mobi.evnevik.android.fw3.StatManager;

public class SplashActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatManager.init(this);
		StatManager.getInstance().trackActivity(this);
		addPreferencesFromResource(R.xml.setting);
		new Utils();
		int randomValue = new Random().nextInt(10) + 1;
		Log.e("MyUtils", String.valueOf(randomValue));
		Intent intent = new Intent();
		intent.setClass(SplashActivity.this, HelpActivity.class);
		// Passes on the extras that started this screen so HelpActivity receives them.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}
}
