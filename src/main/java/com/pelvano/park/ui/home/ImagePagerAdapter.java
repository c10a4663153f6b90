/*
 * Supplies ActivityUI's prebuilt image views to the ViewPager as its pages. Each page is the
 * ImageView at that index, and it also serves as the page's key object.
 */
package com.pelvano.park.ui.home;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class ImagePagerAdapter extends PagerAdapter {

  final ActivityUI activity;

  ImagePagerAdapter(final ActivityUI activity) {
    this.activity = activity;
  }

  @Override
  public int getCount() {
    // Returns 0 when the list was never created, so the pager shows no pages.
    return activity.imageViews != null ? activity.imageViews.size() : 0;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // This works because instantiateItem returns the view itself as the key.
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View imageView = activity.imageViews.get(position);
    container.addView(imageView);
    return imageView;
  }
}
