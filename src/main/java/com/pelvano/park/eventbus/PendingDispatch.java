/*
 * Bundles type, extra and target listener so a single Message can carry one queued dispatch.
 */
package com.pelvano.park.eventbus;

class PendingDispatch {
	EventType type;
	EventExtra extra;
	DispatcherListener listener;
	
	PendingDispatch(EventType type, EventExtra extra,
			DispatcherListener listener) {
		this.type = type;
		this.extra = extra;
		this.listener = listener;
	}
}
