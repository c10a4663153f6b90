/*
 * Notifies the car manager's vehicle adapter that its data changed, skipping the call entirely
 * when vehicleAdapter is null.
 */
package com.pelvano.park.ui.me;

/**
 * 刷新数据
 */
class CarsManagerSafeRefreshRunnable implements Runnable {

    final CarsManagerUI ui;

    CarsManagerSafeRefreshRunnable(CarsManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        if (ui.vehicleAdapter != null) {
            ui.vehicleAdapter.notifyDataSetChanged();
        }
    }
}
