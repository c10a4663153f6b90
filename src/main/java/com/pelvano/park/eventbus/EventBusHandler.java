/*
 * Main-looper handler for EventBus. For what 101, it unpacks a PendingEvent and calls a
 * SyncEventListener directly on the main thread. For other listeners, it starts a fresh
 * DeliveryThread for that listener and event.
 */
package com.pelvano.park.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class EventBusHandler extends Handler {
	final EventBus bus;
	
	EventBusHandler(EventBus bus, Looper looper) {
		super(looper);
		this.bus = bus;
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg); 
		switch (msg.what) {
			case 101: {
				PendingEvent p = (PendingEvent)msg.obj;
				EventListener el = p.listener;
				if (el instanceof SyncEventListener)
					el.onEvent(p.type, p.extra);
				else
					new DeliveryThread(this, el, p).start();
				break;
			}
			default:
				break;
		}
	};
}
