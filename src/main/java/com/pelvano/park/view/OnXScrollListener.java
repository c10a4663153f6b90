/*
 * Extends the standard list scroll listener with one extra callback that receives the scrolling
 * view.
 */
package com.pelvano.park.view;

import android.view.View;
import android.widget.AbsListView;

public interface OnXScrollListener extends AbsListView.OnScrollListener {

	/**
	 * 正在滚动事件
	 */
	public void onXScrolling(View listView);

}
