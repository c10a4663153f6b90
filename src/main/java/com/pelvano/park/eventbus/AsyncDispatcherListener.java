/*
 * Marker type: EventDispatcher queues these listeners' events to the main thread instead of
 * calling them directly.
 */
package com.pelvano.park.eventbus;

public interface AsyncDispatcherListener extends DispatcherListener {

}
