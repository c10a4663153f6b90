package com.pelvano.park.zlistview.widget;

/**
 * 列表底部状态：Idle 不显示，Loading 正在加载，TheEnd 没有更多了
 */
public enum LoadingFooter$State {
	Idle, Loading, TheEnd
}
