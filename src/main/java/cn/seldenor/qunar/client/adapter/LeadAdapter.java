/*
 * Builds the first-run guide's pages, one ImageView per resource id in the array, and adds each to
 * the pager's container. The view itself is the page's key object, so isViewFromObject is an
 * identity check and destroyItem removes that same view.
 */
package cn.seldenor.qunar.client.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The first-run guide's pages, one picture each.
 */
public class LeadAdapter extends PagerAdapter {

    private final Context mContext;
    private final int[] mImages;

    public LeadAdapter(Context context, int[] images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(mContext);
        // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageResource(mImages[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
