/*
 * Receives dispatcher events for the route planning page, logs the type name and posts an
 * EventPostTask to the main handler. The page then handles each event on the main thread, whatever
 * thread fired it.
 */
package com.pelvano.park.ui;

import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;

/**
 * 事件监听器，在主线程中转交给页面处理
 */
class RoutePlanEventListener2 implements DispatcherListener {
    final BNGuideMainActivity activity;

    RoutePlanEventListener2(BNGuideMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(final EventType type, final EventExtra extra) {
        Logger.debug("RoutePlanUI",
                "eventListener, " + type.name());
        AppContext.getMainHandler().post(new EventPostTask(this, type, extra));
    }

}
