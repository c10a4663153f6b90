/*
 * Runnable that puts the chosen vehicle's plate on the pay screen, copies it into the pay info,
 * sets payStep to 1 and calls reserve with step 1 for that plate.
 */
package com.pelvano.park.ui;

import com.pelvano.park.handler.msg.appbean.Vehicless;

class VehicleUpdateTask implements Runnable
{
    final PayUI payUI;
    final Vehicless vehicle;

    VehicleUpdateTask(PayUI payUI, Vehicless vehicle)
    {
        this.payUI = payUI;
        this.vehicle = vehicle;
    }

    @Override
    public void run()
    {
        payUI.plateView.setText(vehicle.sn);
        payUI.payInfo.sn = vehicle.sn;
        payUI.payStep = 1;
        payUI.reserve(1, payUI.payInfo.sn);
    }
}
