/*
 * Pages through a fixed list of ImageViews. Each view is attached to the pager when its page is
 * created and detached when the page is destroyed, and the view also serves as the page key.
 */
package com.pelvano.park.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class GuideAdapter extends PagerAdapter {
    private List<ImageView> imageViews;

    public GuideAdapter(List<ImageView> imageViews) {
        this.imageViews = imageViews;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = imageViews.get(position);
        // addView throws if the view still has a parent, so destroyItem must have removed it
        // before the page is created again.
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        if (imageViews != null) {
            return imageViews.size();
        } else {
            return 0;
        }
    }
}
