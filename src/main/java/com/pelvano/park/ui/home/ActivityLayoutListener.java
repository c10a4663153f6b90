/*
 * Measures once, after layout, the horizontal distance between neighbouring indicator dots on
 * ActivityUI and stores it in dotSpacing, which onPageScrolled uses to move the slider.
 */
package com.pelvano.park.ui.home;

import android.view.ViewTreeObserver;

class ActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

  final ActivityUI activity;

  ActivityLayoutListener(final ActivityUI activity) {
    this.activity = activity;
  }


  @Override
  public void onGlobalLayout() {
    // This needs at least two dots. If each dot is 40 px wide with a 40 px left margin, the
    // spacing is 80.
    activity.dotSpacing = activity.indicatorLayout.getChildAt(1).getLeft() - activity.indicatorLayout.getChildAt(0).getLeft();
    // Unregistering after the first call keeps later layout passes from measuring the spacing
    // again.
    activity.sliderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
