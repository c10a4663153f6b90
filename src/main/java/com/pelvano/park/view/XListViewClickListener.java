/*
 * Click listener that starts the list view's load-more action whenever the view it is attached to
 * is clicked.
 */
package com.pelvano.park.view;

import android.view.View;

class XListViewClickListener implements android.view.View.OnClickListener {

	final XListView listView;
	
	XListViewClickListener(XListView listView){
		this.listView = listView;
	}
	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}

}
