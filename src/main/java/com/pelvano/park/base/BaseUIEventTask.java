/*
 * Runnable carrying one event's type and extra from BaseUIEventListener to the handler; when run
 * it calls dispatchEvent on the listener's page with both unchanged.
 */
package com.pelvano.park.base;

import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;

class BaseUIEventTask implements Runnable{
    final BaseUIEventListener listener;
    final EventType type;
    final EventExtra extra;

    BaseUIEventTask(BaseUIEventListener instance, EventType eventType, EventExtra eventExtra) {
        listener = instance;
        type = eventType;
        extra = eventExtra;
    }

    @Override
    public void run() {
        listener.ui.dispatchEvent(type, extra);
    }
}
