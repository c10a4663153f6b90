/*
 * Once layout is done, stores the gap between the first two indicator dots as indicatorWidth.
 */
package com.pelvano.park.ui;

import android.view.ViewTreeObserver;

class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GuideUI activity;
    GuideLayoutListener(GuideUI activity){
        this.activity = activity;
    }
    @Override
    public void onGlobalLayout() {
        // Needs at least two dots; lefts of 0 and 30 give 30.
        activity.indicatorWidth = activity.dotsContainer.getChildAt(1).getLeft()
                - activity.dotsContainer.getChildAt(0).getLeft();
        // Removed so the measurement runs only once.
        activity.indicator.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
    }
}
