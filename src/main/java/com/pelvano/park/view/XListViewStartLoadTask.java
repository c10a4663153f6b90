/*
 * Runnable that dispatches a pending load once. The flag is cleared first, so repeated runs do
 * nothing until another load is requested.
 */
package com.pelvano.park.view;

class XListViewStartLoadTask implements Runnable {

	final XListView listView;
	
	XListViewStartLoadTask(XListView listView){
		this.listView = listView;
	}
	
	@Override
	public void run() {
		if(listView.pendingLoad){
			listView.pendingLoad = false;
			listView.dispatchLoad();
		}
	}

}
