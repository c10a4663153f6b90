/*
 * A Runnable for the travel history detail screen whose run method does nothing.
 */
package com.pelvano.park.ui.me;

/**
 * 什么也不做
 */
class TravelHistoryNoopRunnable implements Runnable {

    final TravelHistoryDetailUI ui;

    TravelHistoryNoopRunnable(TravelHistoryDetailUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {

    }
}
