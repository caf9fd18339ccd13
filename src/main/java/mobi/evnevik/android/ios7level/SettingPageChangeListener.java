package mobi.evnevik.android.ios7level;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 *page change listener.
 */
public final class SettingPageChangeListener implements
        ViewPager.OnPageChangeListener {

    /**
     * activity.
     */
    final HelpSetting acitivity;

    /**
     *
     * @param activity activity
     */
    public SettingPageChangeListener(final HelpSetting activity) {
        this.acitivity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(final int arg0) {
    }

    @Override
    public final void onPageScrolled(final int position, final float arg1,
            final int offsetPixels) {

    }

    /**
     * Sets the buttons, the dots and the slide animation for the page the settings help pager now
     * shows.
     */
    @Override
    public final void onPageSelected(final int position) {
        if (position == 0) {
            // On the first page the prev button is made invisible and keeps its layout space.
            acitivity.prevButton.setVisibility(View.INVISIBLE);
        } else {
            acitivity.prevButton.setVisibility(View.VISIBLE);
        }
        // The last page, where position + 1 equals the dot count, shows start in place of next.
        if (acitivity.dotViews.size() == (position+1)) {
            acitivity.startButton.setVisibility(View.VISIBLE);
            acitivity.nextButton.setVisibility(View.INVISIBLE);
        } else {
            acitivity.startButton.setVisibility(View.INVISIBLE);
            acitivity.nextButton.setVisibility(View.VISIBLE);
        }
        Animation move = null;
        // The old scrollOffset gives the direction of travel, which picks the animation's start
        // and end x values.
        switch (position) {
        case 0:
            if (acitivity.scrollOffset == 1) {
                move = new TranslateAnimation(
                        acitivity.pageStep,
                        0,
                        0,
                        0);
            }
            break;
        case 1:
            if (acitivity.scrollOffset == 2) {
                move = new TranslateAnimation(
                        acitivity.scrollRange,
                        acitivity.pageStep,
                        0,
                        0);
            } else if (acitivity.scrollOffset == 0) {
                move = new TranslateAnimation(
                        acitivity.pageStep,
                        acitivity.scrollRange,
                        0,
                        0);
            }
            break;
        case 2:
            if (acitivity.scrollOffset == 3) {
                move = new TranslateAnimation(
                        acitivity.scrollRange,
                        acitivity.pageStep,
                        0, 0);
            } else if (acitivity.scrollOffset == 1) {
                move = new TranslateAnimation(acitivity.pageStep,
                        acitivity.scrollRange, 0, 0);
            }
            break;
        case 3:
            move = new TranslateAnimation(acitivity.pageStep,
                    acitivity.scrollRange, 0, 0);
            break;
        default:
            break;
        }
        // The new dot is set to selected first and then the previous dot is cleared. With the same
        // position, the dot is left unselected.
        if (acitivity.dotViews != null && acitivity.dotViews.size() > 0) {
            ((View) acitivity.dotViews.get(position))
                    .setBackgroundResource(acitivity.selectedDotRes);
            ((View) acitivity.dotViews.get(acitivity.scrollOffset))
                    .setBackgroundResource(acitivity.unselectedDotRes);
        }

        // This must come after the old offset has been used above.
        acitivity.scrollOffset = position;
        move.setFillAfter(true);
        move.setDuration(300);
    }

}
