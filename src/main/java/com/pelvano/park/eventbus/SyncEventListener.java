package com.pelvano.park.eventbus;

/**
 * marker interface: this listener's onEvent is called directly on the
 * main thread instead of on a new thread
 * */
public interface SyncEventListener extends EventListener {

}
