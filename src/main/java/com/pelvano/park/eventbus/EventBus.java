/*
 * Singleton publish/subscribe hub that maps event type names to listener lists and never calls a
 * listener from inside post. post wraps each matching listener and the event in a PendingEvent and
 * sends it to an EventBusHandler on the main looper. That handler runs SyncEventListeners on the
 * main thread and every other listener on a new DeliveryThread. register, unregister and post all
 * synchronize on lock, so the map and its lists change only under that monitor.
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

public class EventBus {
	final String tag = getClass().getSimpleName();
	final Handler handler; 
	/**
	 * Must equal the case value 101 in EventBusHandler, or queued events are silently ignored.
	 */
	final int msgWhat = 101;
	byte[] lock = new byte[0];
	/**
	 * Keyed by type.name() rather than the enum. A type with no key, or with an empty list, makes
	 * post a no-op.
	 */
	HashMap<String, List<EventListener>> listenersByType = new HashMap<>();
	
	EventBus() {
		handler = new EventBusHandler(this, Looper.getMainLooper()); 
	}
	
	// the single instance is created lazily by the holder class
	public static EventBus getInstance() {
		return EventBusHolder.instance;
	}
	
	/**
	 * Each filter type goes through register(type, listener) separately, so duplicates are skipped
	 * per type. A null type list registers nothing.
	 */
	public void register(EventFilter filter, EventListener listener) {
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
	
	public void register(EventType type, EventListener listener) {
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
				// contains uses equals, so registering the same listener twice for one type still
				// gives a single delivery per post.
				if (listenersByType.containsKey(type.name())) {
					List<EventListener> listeners = listenersByType.get(type.name());
					if (!listeners.contains(listener))
						listeners.add(listener);
				} else {
					List<EventListener> listeners = new ArrayList<EventListener>();
					listeners.add(listener);
					listenersByType.put(type.name(), listeners);
				}
			} catch (Exception e) {
				Logger.e(tag, e);
			}
		}
	}
		
	/**
	 * Removes by reference from every type's list, even when the listener was registered for only
	 * some types. Emptied lists stay in the map.
	 */
	public void unregister(EventListener listener) { 
		if (listener == null) {
			Logger.e(tag, String.format("you want to unregister null?"));
			return; 
		}
		synchronized (lock) {
			for (Map.Entry<String, List<EventListener>> entry :
				listenersByType.entrySet()) {
			    List<EventListener> listeners = entry.getValue();
			    for (int i = 0; listeners != null && i < listeners.size(); i++) {
			    	if (listeners.get(i) == listener) {
			    		listeners.remove(i);
			    		// Steps back so the element shifted into slot i is checked too. For
			    		// example, removing x from [a, x, x, b] removes index 1, rechecks index 1
			    		// and removes the second x.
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
	 * Returns before any listener runs, even on the main thread, because each delivery is a queued
	 * Message.
	 */
	public void post(EventType type, EventExtra extra) { 
		synchronized (lock) {
			for (Map.Entry<String, List<EventListener>> entry :
				listenersByType.entrySet()) {
				if (TextUtils.equals(entry.getKey(), type.name())) {
					List<EventListener> listeners = entry.getValue();					
					for (int i = 0; listeners != null && i < listeners.size(); i++) {
						try {
							EventListener listener = listeners.get(i);
							if (listener == null)
								continue;		
							// One Message per listener, so each listener is delivered separately.
							// An exception while queueing one is logged and the loop moves on to
							// the rest.
							Message msg = Message.obtain();
							msg.what = msgWhat;
							msg.obj = new PendingEvent(type, extra, listener);
							handler.sendMessage(msg);
						} catch (Exception e) {
							Logger.e(tag, e);
						}
					}
				}
			}
		} 
	}
}
