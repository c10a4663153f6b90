/*
 * Hides the brand screen's view pager with GONE, so it also gives up its layout space.
 */
package com.pelvano.park.ui.me;

import android.view.View;

/**
 * 隐藏 ViewPager
 */
class PagerHideRunnable implements Runnable {

    final SelectCarByBrandUI ui;

    PagerHideRunnable(SelectCarByBrandUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.viewPager.setVisibility(View.GONE);
    }
}
