/*
 * Re-requests the order tab's reserve records on each event delivered, ignoring type and payload;
 * OrderTab registers it for order_changed.
 */
package com.pelvano.park.tab;

import com.pelvano.park.eventbus.AsyncDispatcherListener;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;

class OrderChangedListener implements AsyncDispatcherListener {
	final OrderTab tab;

	OrderChangedListener(OrderTab ordertab) {
		tab = ordertab;
	}

	@Override
	public void onEvent(EventType et, EventExtra extra) {
		tab.requestReserveRecords();
	}
}
