/*
 * Ordered, duplicate-free list of event types, passed to register to subscribe one listener to
 * several types at once.
 */
package com.pelvano.park.eventbus;

import java.util.ArrayList;
import java.util.List;

public class EventFilter {
	List<EventType> types = new ArrayList<>();
	
	public void addType(EventType et) {
		if (et != null && !types.contains(et))
			types.add(et);
	}
	
	public List<EventType> getEventTypes() {
		return types;
	}
}
