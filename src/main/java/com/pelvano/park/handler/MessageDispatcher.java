/*
 * Routes incoming event-bus messages to the listeners registered for each message id. register
 * stores each listener under a key built from the id, and unregister removes it from every key.
 * dispatchMessage, called by DispatcherEventListener, calls each listener under the matching key
 * that also accepts the id. All three share the listeners map under one lock.
 */
package com.pelvano.park.handler;

import android.text.TextUtils;

import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class MessageDispatcher {
	final String TAG = getClass().getSimpleName();
	/**
	 * Keys are ids in upper-case hex inside brackets: 31 becomes "[0x001F]", 70000 becomes
	 * "[0x11170]" and -1 becomes "[0xFFFFFFFF]". register and dispatch must both use this format.
	 */
	final String idFormat = "[0x%04X]";
	byte[] lock = new byte[0];
	HashMap<String, List<MessageListener>> listeners = new HashMap<String, List<MessageListener>>();
	DispatcherListener eventListener = new DispatcherEventListener(MessageDispatcher.this);
	
	MessageDispatcher() {
		// The subscription happens in the constructor, so events reach this dispatcher only after
		// the holder has created the singleton.
		EventDispatcher.getInstance().register(EventType.em_handler, eventListener);
	}
	
	public static MessageDispatcher getInstance() {
		return MessageDispatcherHolder.instance;
	}
	/**
	 * 注册消息监听器
	 * @param event 需要监听的消息的ID
	 * @param listener 获得返回消息后的监听者
	 * */
	public void register(MessageListener listener, int... event){
		if (event==null) {
			Logger.error(TAG, String.format("null event"));
			return;
		}
		if (listener == null) {
			Logger.error(TAG, String.format("null listener")); 
			return;
		}
		
		List<MessageListener> tmpList = null;
		synchronized (lock) {
			int count = event.length;
			for (int i = 0; i < count; ++i) {
				String key = String.format(idFormat, event[i]);
				try{
					if ( listeners.containsKey(key) ){
						tmpList = listeners.get(key);
						// contains uses equals, so registering the same listener twice for one id
						// keeps a single entry.
						if ( !tmpList.contains(listener) ){
							tmpList.add(listener);
						}
					} else {
						tmpList = new ArrayList<MessageListener>();
						tmpList.add(listener);
						listeners.put(key, tmpList);
					}
				}catch(Exception e){
					Logger.error(TAG, e);
				}
			}
		}
		
	}
	
	/**
	 * 取消注册
	 * */
	public void unregister(MessageListener listener){
		if (listener == null) {
			Logger.error(TAG, String.format("you want to unregister null?")); 
			return;
		}
		
		List<MessageListener> tmpList = null;
		synchronized (lock) {
			Set<Entry<String, List<MessageListener>>> set = listeners.entrySet();
			for (Entry<String, List<MessageListener>> entry : set) {
				tmpList = entry.getValue();
				for (int i = 0; tmpList!=null&&(i < tmpList.size()); ++i) {
					if ( tmpList.get(i) == listener ) {
						tmpList.remove(i);
						// Stepping back after remove re-checks the element that shifted into slot
						// i; matching here is by identity, not equals.
						--i;
					}
				}
			}
		}
	}
	
	/**
	 * 分发接收到的消息
	 * */
	final void dispatchMessage(final int message, EventExtra evextra) {
		final String key = String.format(idFormat, message);
		List<MessageListener> tmpList = null;
		
		synchronized (lock) {
			Set<Entry<String, List<MessageListener>>> set = listeners.entrySet();
			for (Entry<String, List<MessageListener>> entry : set) {
				if (TextUtils.equals(entry.getKey(), key)) {
					tmpList = entry.getValue();
					for (int j = 0; tmpList!=null&&(j < tmpList.size()); ++j) {
						try{
							MessageListener tmpListener = tmpList.get(j);
							if (tmpListener != null && tmpListener.isMyAttentioned(message)) {
								// Callbacks run while the lock is held, so register and unregister
								// calls from other threads wait until they return. An exception
								// from one listener is logged and the remaining listeners still
								// run.
								tmpListener.onReceivedMsg(message, evextra);
							}
						}catch(Exception e){
							Logger.error(TAG, e);
						}
					}
				}
			}
		}
	}

}
