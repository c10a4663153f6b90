/*
 * Thread that makes one listener's onEvent call with one queued event's type and extra.
 * EventBusHandler starts a new one for each delivery to a listener that is not a
 * SyncEventListener.
 */
package com.pelvano.park.eventbus;

class DeliveryThread extends Thread{
	final EventListener listener;
	final EventBusHandler handler;
	final PendingEvent event;
	
	DeliveryThread(EventBusHandler handler, EventListener listener,
			PendingEvent event) {
		this.handler = handler;
		this.listener = listener;
		this.event = event;
	}
	
	@Override
	public void run() {
		listener.onEvent(event.type, event.extra);
	}
}
