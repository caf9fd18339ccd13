package mobi.evnevik.android.ios7level;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import mobi.evnevik.android.fw3.StatManager;

/**
 * Shows the start screen and opens the splash screen after a short delay.
 */
public class StartActivity extends Activity {

	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The stat manager is set up before the layout, so it is ready by the time the splash
		// delay can fire.
		StatManager.init(this);
		StatManager.getInstance().attach(this);
		
        setContentView(R.layout.start);
        
        // After 2000 ms the runnable opens the splash screen and closes this one.
        handler.postDelayed(new SplashDelayRunnable(this), 2000);
	}

	@Override
	protected void onDestroy() {
		// Leaving before the delay ends opens nothing.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
