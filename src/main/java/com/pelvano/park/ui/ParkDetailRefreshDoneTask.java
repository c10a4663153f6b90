/*
 * Stops the parking detail pull-to-refresh animation, and does nothing if the scroll view is still
 * null.
 */
package com.pelvano.park.ui;

class ParkDetailRefreshDoneTask implements Runnable {
    final ParkingDetailUI activity;

    ParkDetailRefreshDoneTask(ParkingDetailUI activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (null != activity.refreshScrollView) {
            activity.refreshScrollView.onRefreshComplete();
        }
    }
}
