/*
 * Keeps the help screen's controls in step with the pager. On each page selection it sets which
 * navigation buttons show, builds a slide animation from the old and new page, moves the
 * highlighted dot, and then records the new page. All of this state lives in shared HelpActivity
 * fields. The currentPage written here is what the previous and next click listeners read to
 * decide where to move.
 */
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
    final HelpActivity activity;

    /**
     *
     * @param helpActivity activity
     */
    public HelpPageChangeListener(final HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    /**
     * Scroll state and scroll progress are not used; only onPageSelected acts.
     */
    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset,
            final int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(final int position) {
        // The previous button is hidden only on the first page.
        if (position == 0) {
            activity.prevButton.setVisibility(View.INVISIBLE);
        } else {
            activity.prevButton.setVisibility(View.VISIBLE);
        }
        // The dot count stands for the page count: with four dots, position 3 shows the start
        // button and hides next.
        if (activity.dotViews.size() == (position+1)) {
            activity.startButton.setVisibility(View.VISIBLE);
            activity.nextButton.setVisibility(View.INVISIBLE);
        } else {
            activity.startButton.setVisibility(View.INVISIBLE);
            activity.nextButton.setVisibility(View.VISIBLE);
        }
        // Only the transitions listed below assign an animation.
        Animation move = null;
        // The animation's start and end points depend on which way the user moved, which the old
        // currentPage tells.
        switch (position) {
        case 0:
            // Arriving at page 0 animates only when coming back from page 1, sliding from pageStep
            // to 0.
            if (activity.currentPage == 1) {
                move = new TranslateAnimation(
                        activity.pageStep,
                        0,
                        0,
                        0);
            }
            break;
        case 1:
            // Coming back from page 2 slides from scrollRange to pageStep; coming forward from
            // page 0 slides the other way.
            if (activity.currentPage == 2) {
                move = new TranslateAnimation(
                        activity.scrollRange,
                        activity.pageStep,
                        0,
                        0);
            } else if (activity.currentPage == 0) {
                move = new TranslateAnimation(
                        activity.pageStep,
                        activity.scrollRange,
                        0,
                        0);
            }
            break;
        case 2:
            if (activity.currentPage == 3) {
                move = new TranslateAnimation(
                        activity.scrollRange,
                        activity.pageStep,
                        0, 0);
            } else if (activity.currentPage == 1) {
                move = new TranslateAnimation(activity.pageStep,
                        activity.scrollRange, 0, 0);
            }
            break;
        // Page 3 gets the forward slide whatever the old page was.
        case 3:
            move = new TranslateAnimation(activity.pageStep,
                    activity.scrollRange, 0, 0);
            break;
        default:
            break;
        }
        // The new page's dot is marked selected and the old page's dot unselected.
        if (activity.dotViews != null && activity.dotViews.size() > 0) {
            ((View) activity.dotViews.get(position))
                    .setBackgroundResource(activity.selectedDotRes);
            ((View) activity.dotViews.get(activity.currentPage))
                    .setBackgroundResource(activity.unselectedDotRes);
        }

        // currentPage must be updated only after the old value has been used for the dot and the
        // animation.
        activity.currentPage = position;
        // The animation keeps its end position and lasts 300 ms.
        move.setFillAfter(true);
        move.setDuration(300);
    }

}
