/*
 * Listens to dispatched events and calls requestVehicles on the car manager screen only for
 * addCarOk. Every other event type is ignored.
 */
package com.pelvano.park.ui.me;

import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;

/**
 * 事件监听器
 */
class CarsManagerEventListener implements DispatcherListener {

    final CarsManagerUI ui;

    CarsManagerEventListener(CarsManagerUI ui) {
        this.ui = ui;
    }

    @Override
    public void onEvent(EventType type, EventExtra extra) {
        if (type == EventType.addCarOk) {
            ui.requestVehicles();
        }
    }
}
