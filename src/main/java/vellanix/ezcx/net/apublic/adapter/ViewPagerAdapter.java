/*
 * Serves a fixed list of prebuilt views as pager pages, with a title per page; the pager adds a
 * view when it shows a page and removes it when the page goes out of range.
 */
package vellanix.ezcx.net.apublic.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages made of ready views, with their tab titles.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<View> mViews;
    private final List<String> mTitles;

    public ViewPagerAdapter(List<View> views, List<String> titles) {
        mViews = views;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is returned as the page key, which is why isViewFromObject compares by
        // identity.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mTitles needs an entry at each position of mViews, or this throws.
        return mTitles.get(position);
    }
}
