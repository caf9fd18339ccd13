package mobi.evnevik.android.ios7level;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * pager.
 */
public final class SettingPagerAdapter extends PagerAdapter {

    /**
     * activity.
     */
    final HelpSetting helpSetting;

    /**
     * pages.
     */
    public List pages;

    /**
     * default construct.
     * @param activity activity
     * @param views views
     */
    public SettingPagerAdapter(final HelpSetting activity,
            final List views) {
        // The adapter keeps the caller's list itself, without a copy.
        super();
        this.helpSetting = activity;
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
        // There is one pager page per list entry.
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
        // Returning the view lets the identity check in isViewFromObject match it.
        return pages
                .get(position);
    }

    @Override
    public final boolean isViewFromObject(final View view,
            final Object object) {
        // This identity check depends on instantiateItem returning the view.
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
        // Returns null, so the pager has no state to restore.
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
