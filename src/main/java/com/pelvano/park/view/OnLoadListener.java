package com.pelvano.park.view;

/**
 * 加载监听器
 */
public interface OnLoadListener {

	/**
	 * 刷新
	 */
	void onRefresh();

	/**
	 * 加载更多
	 */
	void onLoadMore();
}
