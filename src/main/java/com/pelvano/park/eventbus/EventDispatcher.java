/*
 * Same name-keyed registry as EventBus, but delivery happens on the posting thread by default.
 * post calls a plain DispatcherListener's onEvent directly, while still holding lock. For an
 * AsyncDispatcherListener, it queues a PendingDispatch to a DispatcherHandler on the main looper
 * instead. Because synchronous listeners run inside synchronized (lock), a slow listener blocks
 * register, unregister and post on every other thread until it returns.
 */
package com.pelvano.park.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelvano.park.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {
	final String tag = getClass().getSimpleName();
	final Handler handler; 
	/**
	 * Must match the case value 101 in DispatcherHandler.
	 */
	final int msgWhat = 101;
	byte[] lock = new byte[0];
	HashMap<String, List<DispatcherListener>> listenersByType = new HashMap<>();
	
	EventDispatcher() {
		handler = new DispatcherHandler(this, Looper.getMainLooper()); 
	}
	
	// the single instance is created lazily by the holder class
	public static EventDispatcher getInstance() {
		return DispatcherHolder.instance;
	}
	
	/**
	 * Ignores a null filter or listener after logging. Otherwise it registers the listener for
	 * each filter type through register(type, listener).
	 */
	public void register(EventFilter filter, DispatcherListener listener) {
		if (filter == null) {
			Logger.e(tag, String.format("you want to register a null event"));
			return; 
		}
		if (listener == null) {
			Logger.e(tag, String.format("you want to register event without listeners"));
			return;
		}
		List<EventType> types = filter.getEventTypes();
		for (int i = 0; types != null && i < types.size(); i++)
			register(types.get(i), listener); 
	}
	
	public void register(EventType type, DispatcherListener listener) {
		if (type == null) {
			Logger.e(tag, String.format("you want to register a null event"));
			return; 
		}
		if (listener == null) {
			Logger.e(tag, String.format("you want to register event: %s for null", type.name()));
			return;
		}
		synchronized (lock) {
			try {
				// Duplicates are detected with equals, so re-registering the same listener for a
				// type has no effect.
				if (listenersByType.containsKey(type.name())) {
					List<DispatcherListener> listeners = listenersByType.get(type.name());
					if (!listeners.contains(listener))
						listeners.add(listener);
				} else {
					List<DispatcherListener> listeners = new ArrayList<>();
					listeners.add(listener);
					listenersByType.put(type.name(), listeners);
				}
			} catch (Exception e) {
				Logger.e(tag, e);
			}
		}
	}
		
	/**
	 * Removes every reference-equal occurrence from all type lists. The i-- re-examines the slot
	 * that shifted down after a removal, and emptied lists remain as map keys.
	 */
	public void unregister(DispatcherListener listener) { 
		if (listener == null) {
			Logger.e(tag, String.format("you want to unregister null?"));
			return; 
		}
		synchronized (lock) {
			for (Map.Entry<String, List<DispatcherListener>> entry :
				listenersByType.entrySet()) {
			    List<DispatcherListener> listeners = entry.getValue();
			    for (int i = 0; listeners != null && i < listeners.size(); i++) {
			    	if (listeners.get(i) == listener) {
			    		listeners.remove(i);
			    		i--;
			    	}
			    }
			}
		} 
	}
	
	public void post(EventType type) {
		post(type, null);
	}
	
	/**
	 * Scans every map entry and compares its key with type.name(), so only the list registered
	 * under exactly that name is used.
	 */
	public void post(EventType type, EventExtra extra) { 
		synchronized (lock) {
			for (Map.Entry<String, List<DispatcherListener>> entry :
				listenersByType.entrySet()) {
				if (TextUtils.equals(entry.getKey(), type.name())) {
					List<DispatcherListener> listeners = entry.getValue();					
					for (int i = 0; listeners != null && i < listeners.size(); i++) {
						try {
							DispatcherListener listener = listeners.get(i);
							if (listener == null)
								continue;
							DispatcherListener dl = listener;
							// Async listeners get a queued Message and run later on the main
							// thread. All others run right here, in registration order, before
							// post returns.
							if (dl instanceof AsyncDispatcherListener) {
								Message msg = Message.obtain();
								msg.what = msgWhat;
								msg.obj = new PendingDispatch(type, extra, listener);
								handler.sendMessage(msg);
							} else {
								// An exception thrown by this listener is caught below and logged,
								// so later listeners still receive the event.
								dl.onEvent(type, extra);
							}
						} catch (Exception e) {
							Logger.e(tag, e);
						}
					}
				}
			}
		} 
	}
}
