/*
 * Serializable payload carried with events: a result code, an error code, an arbitrary data object
 * and a request sequence number.
 */
package com.pelvano.park.eventbus;

import java.io.Serializable;

/**
 * EventBus extra data
 * */
public class EventExtra implements Serializable {
	public int resCode;
	public int errCode;
	public Object data;
	/**
	 * Omitted from toString.
	 */
	public long mySeq;
	
	@Override
	public String toString() {
		return "EventExtra{" +
				"data=" + data +
				", resCode=" + resCode +
				", errCode=" + errCode +
				'}';
	}
}
