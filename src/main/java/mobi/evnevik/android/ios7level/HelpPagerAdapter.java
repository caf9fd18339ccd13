package mobi.evnevik.android.ios7level;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * pager.
 */
public final class HelpPagerAdapter extends PagerAdapter {

    /**
     * activity.
     */
    final HelpActivity helpActivity;

    /**
     * pages.
     */
    public List pages;

    /**
     * default construct.
     * @param activity activity
     * @param views views
     */
    public HelpPagerAdapter(final HelpActivity activity,
            final List views) {
        // The adapter uses the given list directly. Changes to that list show up in getCount.
        super();
        this.helpActivity = activity;
        this.pages = views;
    }

    /**
     * remove a view from collection.
     * @param container collection
     * @param position index of view
     * @param object view
     */
    @Override
    public final void destroyItem(final View container, final int position,
            final Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    /**
     * finish update.
     *
     * @param container arg
     */
    @Override
    public final void finishUpdate(final View container) {
    }

    /**
     * get views count in collection.
     * @return count
     */
    @Override
    public final int getCount() {
        // Each entry in pages is one help page, in display order.
        return pages.size();
    }

    /**
     * initialize.
     * @param container collection
     * @param position index of view
     * @return view
     */
    @Override
    public final Object instantiateItem(final View container, final int position) {
        ((ViewPager) container).addView((View) pages.get(position), 0);
        // The page view itself is the key object, so isViewFromObject can compare by identity.
        return pages
                .get(position);
    }

    @Override
    public final boolean isViewFromObject(final View view,
            final Object object) {
        // This works only because instantiateItem returns the view itself.
        return view == object;
    }

    /**
     * restore state.
     * @param state arg
     * @param loader arg
     */
    @Override
    public final void restoreState(final Parcelable state, final ClassLoader loader) {

    }

    /**
     * save state.
     * @return parcelable
     */
    @Override
    public final Parcelable saveState() {
        // Returns null, so no pager state is kept across recreation.
        return null;
    }

    /**
     * start update.
     * @param container arg
     */
    @Override
    public final void startUpdate(final View container) {
    }

}
