/*
 * Redraws the car manager's vehicle list by notifying its adapter; vehicleAdapter must be non-null
 * when this runs.
 */
package com.pelvano.park.ui.me;

/**
 * 刷新UI
 */
class CarsManagerNotifyRunnable implements Runnable {

    final CarsManagerUI ui;

    CarsManagerNotifyRunnable(CarsManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.vehicleAdapter.notifyDataSetChanged();
    }
}
