/*
 * Moves the brand screen's view pager to page index 1, which is the second page.
 */
package com.pelvano.park.ui.me;

/**
 * 页面切换
 */
class PagerSwitchRunnable implements Runnable {

    final SelectCarByBrandUI ui;

    PagerSwitchRunnable(SelectCarByBrandUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.viewPager.setCurrentItem(1);
    }
}
