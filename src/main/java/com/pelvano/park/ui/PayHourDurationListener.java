/*
 * Applies a duration picked in the bottom dialog to the appointment pay screen.
 */
package com.pelvano.park.ui;

import com.pelvano.park.helper.BottomDialogListener;

/**
 * 时长设置,选择时间后的回调接口
 * 显示时长，并发送付款请求
 */
class PayHourDurationListener implements BottomDialogListener{
    final PayByAppointUI activity;
    PayHourDurationListener(PayByAppointUI activity){
        this.activity = activity;
    }
    @Override
    public void onBottomDialogListener(String data, int which) {
        // Set first, because the label on the next line is built from it.
        activity.selectDialogTitle = data;
        activity.parkingTimeView.setText(activity.selectDialogTitle+"小时");
        activity.requestPayMoney();
    }
}
