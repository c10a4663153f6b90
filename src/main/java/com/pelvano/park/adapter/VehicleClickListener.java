/*
 * Reports a lock checkbox tap to the adapter's lockCardListener, passing the row position and the
 * box's checked state.
 */
package com.pelvano.park.adapter;

import android.view.View;

import com.pelvano.park.utils.Logger;

/**
 * 锁车复选框的点击监听
 */
class VehicleClickListener implements View.OnClickListener {

    final CheckableViewHolder holder;
    final VehicleAdapter adapter;
    final int position;

    VehicleClickListener(VehicleAdapter adapter,int position, CheckableViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("点击事件：：：：：：：：："+position);
        // A CheckBox toggles its state before it calls the click listener, so isChecked here gives
        // the state after the tap.
        adapter.lockCardListener.onLockCardCheckBox(position, holder.firstCheckBox.isChecked());
        Logger.debug("点击后的状态：：：：：：：：："+holder.firstCheckBox.isChecked());
    }
}
