/*
 * Handles a tap on a vehicle row's delete control. It closes the swiped row, asks the adapter to
 * redraw, then passes the vehicle at the stored position to the adapter's delete listener, if one
 * is set.
 */
package com.pelvano.park.adapter;

import android.view.View;

import com.pelvano.park.handler.msg.appbean.Vehicless;
import com.pelvano.park.zlistview.widget.ZSwipeItem;

class DeleteClickListener implements View.OnClickListener {
    final VehicleAdapter adapter;
    final ZSwipeItem swipeItem;
    final int position;

    DeleteClickListener(VehicleAdapter adapter, ZSwipeItem swipeItem, int position) {
        this.adapter = adapter;
        this.swipeItem = swipeItem;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        swipeItem.close();//关闭打开的项目
        this.adapter.notifyDataSetChanged();//通知数据改变
        // The vehicle is looked up by the position captured when this listener was created, so it
        // refers to whatever sits at that index at click time.
        Vehicless vehicless = this.adapter.vehicles.get(position);

        if (adapter.vehiclessListener != null) {
            adapter.vehiclessListener.onDelVehicless(vehicless);
        }
    }
}
