/*
 * One-shot layout listener that copies the header view's height into the list after layout. It
 * then unregisters itself, so later layouts don't repeat the copy.
 */
package com.pelvano.park.view;

import android.view.ViewTreeObserver;

class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final XListView listView;
	
	XListViewLayoutListener(XListView listView){
		this.listView = listView;
	}
	@Override
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerView.getHeight();
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
