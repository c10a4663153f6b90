/*
 * Bundles type, extra and target listener so a single Message carries one delivery.
 */
package com.pelvano.park.eventbus;

class PendingEvent {
	EventType type;
	EventExtra extra;
	EventListener listener;
	
	PendingEvent(EventType type, EventExtra extra, EventListener listener) {
		this.type = type;
		this.extra = extra;
		this.listener = listener;
	}
}
