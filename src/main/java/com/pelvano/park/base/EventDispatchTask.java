/*
 * Runnable queued by AbsBaseUIEventDispatcher that routes one event to the AbsBaseUI by type:
 * em_handler to handleErrorEvent, msg_timeout to onLoadComplete, getMyLocation to onLoadError, and
 * any other type to onEventWithType with its extra.
 */
package com.pelvano.park.base;

import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;

class EventDispatchTask implements Runnable {
    final AbsBaseUIEventDispatcher listener;
    final EventType type;
    final EventExtra extra;

    EventDispatchTask(AbsBaseUIEventDispatcher instance, EventType eventType, EventExtra eventExtra) {
        listener = instance;
        type = eventType;
        extra = eventExtra;
    }

    @Override
    public void run() {
        if (type == EventType.em_handler) {
            listener.ui.handleErrorEvent(extra);
        } else if (type == EventType.msg_timeout) {
            listener.ui.onLoadComplete();
        } else if (type == EventType.getMyLocation) {
            listener.ui.onLoadError();
        } else {
            listener.ui.onEventWithType(type, extra);
        }

    }
}
