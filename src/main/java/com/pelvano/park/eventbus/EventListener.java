package com.pelvano.park.eventbus;

public interface EventListener { 
	/**
	 * this method is called on a new thread, unless the listener also
	 * implements the SyncEventListener marker interface: then it is
	 * called on the main thread
	 * */
	public void onEvent(EventType type, EventExtra extra);
}
