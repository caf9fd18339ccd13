/*
 * Depending on a saved boolean, either goes straight to LevelActivity or runs a four-page
 * tutorial. onCreate locks portrait and reads the flag; when it is true, it forwards the launching
 * intent's extras to LevelActivity and finishes. Otherwise it sizes the layout's five bands from
 * screen height, sets up the previous, next and start buttons, fills a ViewPager with four
 * inflated help pages, and measures the four page dots. The fields keep this setup and the dot
 * spacing for the adapter and listener objects, each of which is built with this activity.
 */
package mobi.evnevik.android.ios7level;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends Activity {
	
	private int margin = 0;
	private int dotWidth;
	/**
	 * These fields are package-private, so classes in this package that hold the activity, such as
	 * the listeners made in onCreate, can read and update them; currentPage starts at the first
	 * page.
	 */
	int pageStep;
	int currentPage = 0;
	int scrollRange;
	ViewPager pager;
	ArrayList dotViews;
	private List pageViews;
	ImageView prevButton, nextButton, startButton;
	int selectedDotRes, unselectedDotRes;
	
	SharedPreferences prefs;
	boolean tutorialDone;
	Intent levelIntent;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Disable landscape mode
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        levelIntent = new Intent();
        
        prefs 		       = getSharedPreferences("mobi.evnevik.android.timer_preferences", MODE_PRIVATE);
        // The flag is read under key isFirst and defaults to false, so a fresh install or cleared
        // app data shows the tutorial.
        tutorialDone       = prefs.getBoolean("isFirst", false);
        
        if (tutorialDone) {
        		levelIntent.setClass(HelpActivity.this, LevelActivity.class);
        		// putExtras copies the launching intent's extras, so LevelActivity sees what the
        		// caller passed. finish() does not leave onCreate, which is why the tutorial setup
        		// sits under its own check below.
        		levelIntent.putExtras(getIntent());
        		startActivity(levelIntent);
        		this.finish();    		
        }
        
        if (!tutorialDone) {
		        setContentView(R.layout.main_help);
		        
		        DisplayMetrics metrics = getResources().getDisplayMetrics();
        	
        	LinearLayout llHead = (LinearLayout)findViewById(R.id.relativeLayout1);
        	RelativeLayout llSpace = (RelativeLayout)findViewById(R.id.spaceLayout1);
        	RelativeLayout llCont = (RelativeLayout)findViewById(R.id.container);
        	RelativeLayout llDots = (RelativeLayout)findViewById(R.id.RelativeLayout02);
        	RelativeLayout llBtns = (RelativeLayout)findViewById(R.id.relativeLayout2);
        	
        	// The five bands add up to 100 percent of height (12+6+52+18+12). Multiplying before
        	// dividing keeps precision: a 1920-pixel screen gives 230, 115, 998, 345 and 230
        	// pixels.
        	llHead.getLayoutParams().height = metrics.heightPixels*12/100;
        	llSpace.getLayoutParams().height = metrics.heightPixels*6/100;
        	llCont.getLayoutParams().height = metrics.heightPixels*52/100;
        	llDots.getLayoutParams().height = metrics.heightPixels*18/100;
        	llBtns.getLayoutParams().height = metrics.heightPixels*12/100;

        	Log.e("-----", metrics.heightPixels+"");
        			
        	prevButton = (ImageView) findViewById(R.id.setting_button_prev);
        	// The previous button reuses the next-button image turned 180 degrees, so both arrows
        	// come from one drawable; passing true filters the rotated copy.
        	Matrix matrix = new Matrix();
        	matrix.setRotate(180);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.setting_button_next_active);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),matrix, true);
            prevButton.setImageBitmap(rotatedBitmap);
            
        	nextButton = (ImageView) findViewById(R.id.setting_button_next);
        	startButton = (ImageView) findViewById(R.id.start_using_button);

        	// The start and previous buttons begin hidden while the pager shows page 0.
        	startButton.setVisibility(View.INVISIBLE);
        	prevButton.setVisibility(View.INVISIBLE);
        	
        	nextButton.setOnClickListener(new HelpNextClickListener(this));
        	startButton.setOnClickListener(new HelpStartClickListener(this));
        	prevButton.setOnClickListener(new HelpPrevClickListener(this));
        	
        	// The gray drawable marks the selected dot and the white one marks the rest.
        	selectedDotRes = R.drawable.dot_gray_normal;
        	unselectedDotRes = R.drawable.dot_white_normal;
        	
        	pager = (ViewPager) findViewById(R.id.viewpager);
        	
        	pageViews = new ArrayList();

        	LayoutInflater inflater = getLayoutInflater();
        	pageViews.add(inflater.inflate(R.layout.help1, null));
        	pageViews.add(inflater.inflate(R.layout.help2, null));
        	pageViews.add(inflater.inflate(R.layout.help3, null));
        	pageViews.add(inflater.inflate(R.layout.help4, null));

            pager.setAdapter(new HelpPagerAdapter(this, pageViews));

        	// Page 0 is set before the change listener is attached, so that listener gets no
        	// callback for the first page.
        	pager.setCurrentItem(0);
        	pager.setOnPageChangeListener(new HelpPageChangeListener(this));

            dotViews = new ArrayList();
            
            dotViews.add(findViewById(R.id.view1));
            dotViews.add(findViewById(R.id.view2));
            dotViews.add(findViewById(R.id.view3));
            dotViews.add(findViewById(R.id.view4));
          
            // The dot width comes from the active gray drawable, which is decoded only to read its
            // pixel width.
            dotWidth = BitmapFactory.decodeResource(getResources(), R.drawable.dot_gray_active).getWidth();

            DisplayMetrics metrics2 = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics2);
            // Each dot gets one slot of width / 4, and margin is the space on each side of the
            // dot. With 1080 pixels and a 20-pixel dot: (270 - 20) / 2 = 125, pageStep = 125*2 +
            // 20 = 270, and scrollRange = 540, two steps.
            margin = (metrics2.widthPixels / dotViews.size() - dotWidth) / 2;
            
            pageStep = margin * 2 + dotWidth;
            scrollRange = pageStep * 2;
        }
    }

}
