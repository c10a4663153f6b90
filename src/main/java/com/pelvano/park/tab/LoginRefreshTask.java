/*
 * Asks the order tab to request its reserve records again; OrderTab posts this task after login.
 */
package com.pelvano.park.tab;

import com.pelvano.park.utils.Logger;

class LoginRefreshTask implements Runnable {
	final OrderTab tab;

	LoginRefreshTask(OrderTab ordertab) {
		tab = ordertab;
	}

	@Override
	public void run() {
		Logger.debug("MiCardTab ,begin msg");
		tab.requestReserveRecords();
	}
}
