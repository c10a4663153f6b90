package com.pelvano.park.zlistview.listener;

import com.pelvano.park.zlistview.widget.ZSwipeItem;

/**
 * 滑动条目完全打开、完全关闭时的回调
 */
public interface SwipeListener {

	void onOpen(ZSwipeItem layout);

	void onClose(ZSwipeItem layout);
}
