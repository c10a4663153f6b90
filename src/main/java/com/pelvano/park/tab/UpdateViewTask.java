/*
 * Lets scheduleViewUpdate post BaseTab.updateViewState to run later.
 */
package com.pelvano.park.tab;

class UpdateViewTask implements Runnable {
	final BaseTab tab;

	UpdateViewTask(BaseTab basetab) {
		tab = basetab;
	}

	@Override
	public void run() {
		tab.updateViewState();
	}
}
