/*
 * Carries one event type and its extra over to the main thread, where run passes both to the route
 * plan screen's handleEvent through the listener that created the task.
 */
package com.pelvano.park.ui;

import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;

class RoutePlanEventTask implements Runnable
{
    final RoutePlanEventListener listener;
    final EventType type;
    final EventExtra extra;

    RoutePlanEventTask(RoutePlanEventListener listener, EventType type, EventExtra extra)
    {
        this.listener = listener;
        this.type = type;
        this.extra = extra;
    }

    @Override
    public void run()
    {
        listener.routePlanUI.handleEvent(type, extra);
    }
}
