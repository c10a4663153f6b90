/*
 * Listener for an AbsBaseUI that wraps each event in a LoginEventTask and queues it with
 * AppContext.post, so the ui callback is chosen by event type only when that task runs.
 */
package com.pelvano.park.base;

import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.eventbus.EventListener;
import com.pelvano.park.utils.AppContext;

class AbsBaseUIEventCallback implements EventListener {
    final AbsBaseUI ui;

    AbsBaseUIEventCallback(AbsBaseUI instance) {
        ui = instance;
    }

    @Override
    public void onEvent(EventType type, EventExtra extra) {
        AppContext.post(new LoginEventTask(this, type, extra));
    }
}
