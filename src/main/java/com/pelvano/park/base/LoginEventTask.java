/*
 * Runnable queued by AbsBaseUIEventCallback that picks the AbsBaseUI callback by event type:
 * onlogin goes to onEventSuccess, onlogout to onEventFailure, and every other type to
 * onTypedEvent, the only one that also receives the type.
 */
package com.pelvano.park.base;

import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;

class LoginEventTask implements Runnable {
    final AbsBaseUIEventCallback listener;
    final EventType type;
    final EventExtra extra;

    LoginEventTask(AbsBaseUIEventCallback instance, EventType eventType, EventExtra eventExtra) {
        listener = instance;
        type = eventType;
        extra = eventExtra;
    }

    @Override
    public void run() {
        if (EventType.onlogin == type) {
            listener.ui.onEventSuccess(extra);
        } else if (EventType.onlogout == type) {
            listener.ui.onEventFailure(extra);
        } else {
            listener.ui.onTypedEvent(extra, type);
        }
    }
}
