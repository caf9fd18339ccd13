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
     * @param arg0 collection
     * @param arg1 index of view
     * @param arg2 view
     */
    @Override
    public final void destroyItem(final View arg0, final int arg1,
            final Object arg2) {
        ((ViewPager) arg0).removeView((View) pages.get(arg1));
    }

    /**
     * finish update.
     *
     * @param arg0 arg
     */
    @Override
    public final void finishUpdate(final View arg0) {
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
     * @param arg0 collection
     * @param arg1 index of view
     * @return view
     */
    @Override
    public final Object instantiateItem(final View arg0, final int arg1) {
        ((ViewPager) arg0).addView((View) pages.get(arg1), 0);
        // Returning the view lets the identity check in isViewFromObject match it.
        return pages
                .get(arg1);
    }

    @Override
    public final boolean isViewFromObject(final View obj,
            final Object obj1) {
        // This identity check depends on instantiateItem returning the view.
        return obj == obj1;
    }

    /**
     * restore state.
     * @param arg0 arg
     * @param arg1 arg
     */
    @Override
    public final void restoreState(final Parcelable arg0, final ClassLoader arg1) {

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
     * @param arg0 arg
     */
    @Override
    public final void startUpdate(final View arg0) {
    }

}
