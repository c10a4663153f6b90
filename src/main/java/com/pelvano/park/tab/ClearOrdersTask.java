/*
 * Empties the order tab's list and refreshes its adapter, which stays null until the content view
 * has been built.
 */
package com.pelvano.park.tab;

class ClearOrdersTask implements Runnable {
	final OrderTab tab;

	ClearOrdersTask(OrderTab ordertab) {
		tab = ordertab;
	}

	@Override
	public void run() {
		if (tab.orders != null) {
			tab.orders.clear();
		}

		if (tab.adapter != null) {
			tab.adapter.notifyDataSetChanged();
		}
	}
}
