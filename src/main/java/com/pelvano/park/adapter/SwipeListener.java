/*
 * Made once per list row, forwards the open and close events of a ZSwipeItem to the owning
 * VehicleAdapter, which decides what happens to the other rows; the row position is kept only for
 * the log line.
 */
package com.pelvano.park.adapter;

import com.pelvano.park.utils.Logger;
import com.pelvano.park.zlistview.widget.ZSwipeItem;

/**
 * 车辆条目的滑动监听：打开一个条目时收起其它条目
 */
class SwipeListener implements com.pelvano.park.zlistview.listener.SwipeListener {

    final VehicleAdapter adapter;
    final int position;

    SwipeListener(VehicleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onOpen(ZSwipeItem layout) {
        Logger.d("VehicleAdapter", "swipe open, position " + position);
        adapter.onItemOpen(layout);
    }

    @Override
    public void onClose(ZSwipeItem layout) {
        adapter.onItemClose(layout);
    }
}
