/*
 * Forwards every event it receives to the owning tab's handleLifeCycleEvent after logging the
 * event type; the boolean result is discarded.
 */
package com.pelvano.park.tab;

import com.pelvano.park.eventbus.AsyncDispatcherListener;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.utils.Logger;

class BaseTabEventListener implements AsyncDispatcherListener {
	final BaseTab tab;

	BaseTabEventListener(BaseTab basetab) {
		tab = basetab;
	}

	@Override
	public void onEvent(EventType et, EventExtra extra) {
		Logger.debug("Tab  eventListener, " + et.name());
		tab.handleLifeCycleEvent(et, extra);
	}
}
