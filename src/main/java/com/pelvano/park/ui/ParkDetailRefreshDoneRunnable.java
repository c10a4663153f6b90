/*
 * Ends the pull-to-refresh state of the parking detail scroll view, and skips this while that view
 * is null.
 */
package com.pelvano.park.ui;

class ParkDetailRefreshDoneRunnable implements Runnable{
    final ParkingDetailUI activity;
    ParkDetailRefreshDoneRunnable(ParkingDetailUI activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        if(null != activity.refreshScrollView){
            activity.refreshScrollView.onRefreshComplete();
        }
    }
}
