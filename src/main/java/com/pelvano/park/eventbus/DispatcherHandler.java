/*
 * Main-looper handler for EventDispatcher. For messages with what 101, it unpacks the
 * PendingDispatch queued by post and calls the listener's onEvent on the main thread. It checks
 * again that the listener is an AsyncDispatcherListener, and it ignores any other message code.
 */
package com.pelvano.park.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DispatcherHandler extends Handler {
	final EventDispatcher dispatcher;
	
	DispatcherHandler(EventDispatcher dispatcher, Looper looper) {
		super(looper);
		this.dispatcher = dispatcher;
	}
	
	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg); 
		switch (msg.what) {
			case 101: {
				PendingDispatch p = (PendingDispatch) msg.obj;
				DispatcherListener listener = p.listener;
				if (listener instanceof AsyncDispatcherListener)
					listener.onEvent(p.type, p.extra); 
				break;
			}
			default:
				break;
		}
	};
}
