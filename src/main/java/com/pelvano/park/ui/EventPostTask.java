/*
 * Carries one event type and extra to the route planning page and calls its onHandlerReceiver when
 * run. The listener posts it to the main handler, so the page handles the event there.
 */
package com.pelvano.park.ui;

import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;

class EventPostTask implements Runnable{
    final RoutePlanEventListener2 listener;
    final EventType type;
    final EventExtra extra;
    EventPostTask(RoutePlanEventListener2 listener, EventType type, EventExtra extra){
        this.listener = listener;
        this.type = type;
        this.extra = extra;
    }

    @Override
    public void run() {
        listener.activity.onHandlerReceiver(type, extra);
    }
}
