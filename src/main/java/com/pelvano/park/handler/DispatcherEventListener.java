/*
 * Adapts event-bus callbacks for MessageDispatcher: a null extra is dropped, otherwise it is
 * forwarded with resCode minus one as the message id.
 */
package com.pelvano.park.handler;

import com.pelvano.park.eventbus.AsyncDispatcherListener;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;

class DispatcherEventListener implements AsyncDispatcherListener {
	final MessageDispatcher dispatcher;
	
	DispatcherEventListener(MessageDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}
	
	@Override
	public void onEvent(EventType evType, EventExtra evex) {
		if (evex==null) {
			return;
		}
		dispatcher.dispatchMessage(evex.resCode-1, evex);
	}

}
