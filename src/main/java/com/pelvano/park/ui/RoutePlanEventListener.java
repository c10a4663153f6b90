/*
 * Receives dispatcher events for the route plan screen, logs each type, and posts it to the main
 * handler as a RoutePlanEventTask, which then calls the screen's handleEvent on the main thread.
 */
package com.pelvano.park.ui;

import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;

class RoutePlanEventListener implements DispatcherListener
{
    final RoutePlanUI routePlanUI;

    RoutePlanEventListener(RoutePlanUI routePlanUI)
    {
        this.routePlanUI = routePlanUI;
    }

    @Override
    public void onEvent(EventType type, EventExtra extra)
    {
        Logger.debug("RoutePlanUI", "eventListener, " + type.name());

        //notify ui operation in main thread
        AppContext.getMainHandler().post(
                new RoutePlanEventTask(this, type, extra));
    }
}
