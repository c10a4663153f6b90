package com.pelvano.park.zlistview.widget;

import com.pelvano.park.view.OnLoadListener;

/**
 * ZListView 的下拉刷新、加载更多监听器，与 XListView 的相同
 */
public interface PullRefreshListener extends OnLoadListener {
}
