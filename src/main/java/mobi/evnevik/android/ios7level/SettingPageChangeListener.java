/*
 * Keeps the HelpSetting guide's controls in step with its pager. Each selected page updates the
 * previous, next and start buttons, picks a slide animation from the old and new page, and moves
 * the highlighted dot. The new page is then written to the activity's currentPage, which the
 * setting previous and next listeners read.
 */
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
    final HelpSetting activity;

    /**
     *
     * @param activity activity
     */
    public SettingPageChangeListener(final HelpSetting activity) {
        this.activity = activity;
    }

    /**
     * Only selection changes matter here; the scroll state and progress callbacks do nothing.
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
        // The first page has no previous button.
        if (position == 0) {
            activity.prevButton.setVisibility(View.INVISIBLE);
        } else {
            activity.prevButton.setVisibility(View.VISIBLE);
        }
        // Equal counts mean the last page: with four dots, position 3 shows start in place of
        // next.
        if (activity.dotViews.size() == (position+1)) {
            activity.startButton.setVisibility(View.VISIBLE);
            activity.nextButton.setVisibility(View.INVISIBLE);
        } else {
            activity.startButton.setVisibility(View.INVISIBLE);
            activity.nextButton.setVisibility(View.VISIBLE);
        }
        // Each case below assigns an animation only for the listed old pages.
        Animation move = null;
        // The old currentPage gives the direction of travel, which picks the animation's start
        // and end x values.
        switch (position) {
        case 0:
            // Page 0 slides from pageStep back to 0, but only when the old page was 1.
            if (activity.currentPage == 1) {
                move = new TranslateAnimation(
                        activity.pageStep,
                        0,
                        0,
                        0);
            }
            break;
        case 1:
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
            // From page 3 back to 2 the slide runs from scrollRange to pageStep; from page 1
            // forward it runs from pageStep to scrollRange.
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
        case 3:
            move = new TranslateAnimation(activity.pageStep,
                    activity.scrollRange, 0, 0);
            break;
        default:
            break;
        }
        // The selected background goes on the new page's dot and the unselected one on the old
        // page's dot; with no dots nothing changes.
        if (activity.dotViews != null && activity.dotViews.size() > 0) {
            ((View) activity.dotViews.get(position))
                    .setBackgroundResource(activity.selectedDotRes);
            ((View) activity.dotViews.get(activity.currentPage))
                    .setBackgroundResource(activity.unselectedDotRes);
        }

        // This runs after the dots are updated, because they still needed the old page index.
        activity.currentPage = position;
        // Fill-after holds the end position; the slide lasts 300 ms.
        move.setFillAfter(true);
        move.setDuration(300);
    }

}
