/*
 * Shows the same four-page tutorial as the help screen, with no saved-flag check, and uses its own
 * adapter, page-change and button listener classes. onCreate locks portrait, sizes five layout
 * bands from screen height, prepares the rotated previous arrow and hides the start and previous
 * buttons. It then fills the ViewPager and computes dot spacing into package-private fields, which
 * the listener objects, each given this activity, can use.
 */
package mobi.evnevik.android.ios7level;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class HelpSetting extends Activity {
	
	private int margin = 0;
	private int dotWidth;
	int pageStep;
	int currentPage = 0;
	int scrollRange;
	ViewPager pager;
	ArrayList dotViews;
	private List pageViews;
	ImageView prevButton, nextButton, startButton;
	int selectedDotRes, unselectedDotRes;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Disable landscape mode
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        setContentView(R.layout.main_help);
        
        DisplayMetrics metrics = getResources().getDisplayMetrics();
    	
    	LinearLayout llHead = (LinearLayout)findViewById(R.id.relativeLayout1);
    	RelativeLayout llSpace = (RelativeLayout)findViewById(R.id.spaceLayout1);
    	RelativeLayout llCont = (RelativeLayout)findViewById(R.id.container);
    	RelativeLayout llDots = (RelativeLayout)findViewById(R.id.RelativeLayout02);
    	RelativeLayout llBtns = (RelativeLayout)findViewById(R.id.relativeLayout2);
    	
    	// Here height is divided by 100 before scaling, so the remainder is dropped first: on a
    	// 1920-pixel screen 1920/100 = 19, which gives bands of 228, 114, 988, 342 and 228 pixels,
    	// 1900 in total.
    	llHead.getLayoutParams().height = metrics.heightPixels/100*12;
    	llSpace.getLayoutParams().height = metrics.heightPixels/100*6;
    	llCont.getLayoutParams().height = metrics.heightPixels/100*52;
    	llDots.getLayoutParams().height = metrics.heightPixels/100*18;
    	llBtns.getLayoutParams().height = metrics.heightPixels/100*12;

    			
    	prevButton = (ImageView) findViewById(R.id.setting_button_prev);
    	Matrix matrix = new Matrix();
    	matrix.setRotate(180);
        // The previous arrow is the next-button image rotated 180 degrees, so one drawable serves
        // both directions.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.setting_button_next_active);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),matrix, true);
        prevButton.setImageBitmap(rotatedBitmap);
        
    	nextButton = (ImageView) findViewById(R.id.setting_button_next);
    	startButton = (ImageView) findViewById(R.id.start_using_button);

    	startButton.setVisibility(View.INVISIBLE);
    	prevButton.setVisibility(View.INVISIBLE);
    	
    	// Each listener gets this activity, and through it the package-private fields set below.
    	nextButton.setOnClickListener(new SettingNextClickListener(this));
    	startButton.setOnClickListener(new SettingFinishClickListener(this));
    	prevButton.setOnClickListener(new SettingPrevClickListener(this));
    	
    	selectedDotRes = R.drawable.dot_gray_normal;
    	unselectedDotRes = R.drawable.dot_white_normal;
    	
    	pager = (ViewPager) findViewById(R.id.viewpager);
    	
    	pageViews = new ArrayList();

    	LayoutInflater inflater = getLayoutInflater();
    	pageViews.add(inflater.inflate(R.layout.help1, null));
    	pageViews.add(inflater.inflate(R.layout.help2, null));
    	pageViews.add(inflater.inflate(R.layout.help3, null));
    	pageViews.add(inflater.inflate(R.layout.help4, null));

        pager.setAdapter(new SettingPagerAdapter(this, pageViews));

    	// The first page is selected before the listener is attached, so it sees no change event
    	// for page 0.
    	pager.setCurrentItem(0);
    	pager.setOnPageChangeListener(new SettingPageChangeListener(this));

        dotViews = new ArrayList();
        
        dotViews.add(findViewById(R.id.view1));
        dotViews.add(findViewById(R.id.view2));
        dotViews.add(findViewById(R.id.view3));
        dotViews.add(findViewById(R.id.view4));
      
        dotWidth = BitmapFactory.decodeResource(getResources(), R.drawable.dot_gray_active).getWidth();

        DisplayMetrics metrics2 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics2);
        // With a 720-pixel width and a 24-pixel dot: (180 - 24) / 2 = 78, pageStep = 180, one
        // quarter of the width, and scrollRange = 360.
        margin = (metrics2.widthPixels / dotViews.size() - dotWidth) / 2;
        
        pageStep = margin * 2 + dotWidth;
        scrollRange = pageStep * 2;
    }
}
