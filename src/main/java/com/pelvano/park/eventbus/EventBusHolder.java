/*
 * Static holder whose field initializer creates the one EventBus returned by getInstance.
 */
package com.pelvano.park.eventbus;

class EventBusHolder {
	static EventBus instance = new EventBus();
}
