package com.pelvano.park.eventbus;

/**
 * A listener can be registered for many types; onEvent receives the type to tell them apart.
 */
public interface DispatcherListener { 
	/**
	 * this method is called directly on the thread that posted the event,
	 * unless the listener also implements the AsyncDispatcherListener marker
	 * interface: then it is queued to the main thread's handler and called
	 * there later
	 * */
	public void onEvent(EventType type, EventExtra extra);
}
