/*
 * Static holder whose field initializer creates the one EventDispatcher returned by getInstance.
 */
package com.pelvano.park.eventbus;

class DispatcherHolder {
	static EventDispatcher instance = new EventDispatcher();
}
