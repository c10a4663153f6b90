/*
 * Listener behind BaseUI's global registration; it calls handleEvent synchronously on whatever
 * thread delivers the event, without posting to the handler.
 */
package com.pelvano.park.base;

import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventType;

class BaseUIGlobalEventListener implements DispatcherListener {
    final BaseUI ui;

    BaseUIGlobalEventListener(BaseUI instance) {
        ui = instance;
    }

    @Override
    public void onEvent(EventType type, EventExtra extra) {
        ui.handleEvent(type, extra);
    }
}
