/*
 * Listener that wraps each event in an EventDispatchTask and queues it through AppContext.post, so
 * the AbsBaseUI is called when the task runs, not inside onEvent.
 */
package com.pelvano.park.base;

import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.eventbus.EventListener;
import com.pelvano.park.utils.AppContext;

class AbsBaseUIEventDispatcher implements EventListener {
    final AbsBaseUI ui;

    AbsBaseUIEventDispatcher(AbsBaseUI instance) {
        ui = instance;
    }

    @Override
    public void onEvent(EventType type, EventExtra extra) {
       AppContext.post(new EventDispatchTask(this, type, extra));
    }
}
