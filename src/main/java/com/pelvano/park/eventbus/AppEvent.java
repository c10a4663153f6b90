/*
 * Immutable pair of an EventType and an untyped payload; receivers must cast getData to whatever
 * type the sender used.
 */
package com.pelvano.park.eventbus;

/**
 * 一个事件：类型与它携带的数据
 */
public class AppEvent {

	private final EventType type;
	private final Object data;

	public AppEvent(EventType type, Object data) {
		this.type = type;
		this.data = data;
	}

	public EventType getType() {
		return type;
	}

	public Object getData() {
		return data;
	}
}
