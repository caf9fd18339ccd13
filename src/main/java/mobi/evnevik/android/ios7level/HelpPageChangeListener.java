package mobi.evnevik.android.ios7level;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 *page change listener.
 */
public final class HelpPageChangeListener implements
        ViewPager.OnPageChangeListener {

    /**
     * activity.
     */
    final HelpActivity acitivity;

    /**
     *
     * @param helpActivity activity
     */
    public HelpPageChangeListener(final HelpActivity helpActivity) {
        this.acitivity = helpActivity;
    }

    @Override
    public final void onPageScrollStateChanged(final int arg0) {
    }

    @Override
    public final void onPageScrolled(final int position, final float arg1,
            final int offsetPixels) {

    }

    /**
     * Updates the buttons, the dot indicator and the slide animation for the newly selected page.
     */
    @Override
    public final void onPageSelected(final int position) {
        if (position == 0) {
            // The first page has no previous page, so the prev button is hidden but still takes up
            // its space.
            acitivity.prevButton.setVisibility(View.INVISIBLE);
        } else {
            acitivity.prevButton.setVisibility(View.VISIBLE);
        }
        // On the last page, where the dot count equals position + 1, start replaces next. With 4
        // dots that is position 3.
        if (acitivity.dotViews.size() == (position+1)) {
            acitivity.startButton.setVisibility(View.VISIBLE);
            acitivity.nextButton.setVisibility(View.INVISIBLE);
        } else {
            acitivity.startButton.setVisibility(View.INVISIBLE);
            acitivity.nextButton.setVisibility(View.VISIBLE);
        }
        Animation move = null;
        // The animation's start and end points depend on which way the user moved, which the old
        // scrollOffset tells.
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
        // The new dot is selected before the old one is cleared. When the position is unchanged,
        // the dot therefore ends up unselected.
        if (acitivity.dotViews != null && acitivity.dotViews.size() > 0) {
            ((View) acitivity.dotViews.get(position))
                    .setBackgroundResource(acitivity.selectedDotRes);
            ((View) acitivity.dotViews.get(acitivity.scrollOffset))
                    .setBackgroundResource(acitivity.unselectedDotRes);
        }

        // scrollOffset must be updated only after the old value has been used for the dot and the
        // animation.
        acitivity.scrollOffset = position;
        move.setFillAfter(true);
        move.setDuration(300);
    }

}
