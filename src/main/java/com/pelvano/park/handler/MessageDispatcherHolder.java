/*
 * Holds the single MessageDispatcher, created when this holder class first initializes.
 */
package com.pelvano.park.handler;

class MessageDispatcherHolder {
	static MessageDispatcher instance = new MessageDispatcher();
}
