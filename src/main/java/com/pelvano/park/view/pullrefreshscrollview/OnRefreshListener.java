package com.pelvano.park.view.pullrefreshscrollview;

import android.view.View;

/**
 * 下拉到位松手后回调，刷新完成后调用 PullToRefreshBase.onRefreshComplete
 */
public interface OnRefreshListener<V extends View> {

	void onRefresh(PullToRefreshBase<V> refreshView);
}
