/*
 * Listener behind BaseUI.allEventListener: it logs each event's type name and posts a
 * BaseUIEventTask to the page's handler, so dispatchEvent runs on that handler's thread instead of
 * the dispatcher's.
 */
package com.pelvano.park.base;

import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.utils.Logger;

class BaseUIEventListener implements DispatcherListener {
    final BaseUI ui;

    BaseUIEventListener(BaseUI instance) {
        ui = instance;
    }

    @Override
    public void onEvent(EventType type, EventExtra extra) {
      
        Logger.debug("base ******eventListener******, " + type.name());
        ui.handler.post(new BaseUIEventTask(this, type, extra));

    }
}
