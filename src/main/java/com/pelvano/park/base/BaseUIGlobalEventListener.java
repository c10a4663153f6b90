package com.pelvano.park.base;

import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventListener;
import com.pelvano.park.eventbus.EventType;

class BaseUIGlobalEventListener implements EventListener {
    final BaseUI ui;

    BaseUIGlobalEventListener(BaseUI instance) {
        ui = instance;
    }

    @Override
    public void onEvent(EventType type, EventExtra extra) {
        // Unlike allEventListener, there is no handler hop: handleEvent runs on whatever thread
        // the dispatcher calls from.
        ui.handleEvent(type, extra);
    }
}
