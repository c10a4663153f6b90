/*
 * Applies a renewal month count. It shows the count, replaces disable_time with a time that
 * TimeFormatUtils derives from the text and enable_time, and requests the price for that span.
 */
package com.pelvano.park.ui;

import com.pelvano.park.helper.BottomDialogListener;
import com.pelvano.park.utils.TimeFormatUtils;

class PayMonthRenewListener implements BottomDialogListener {
    final PayUI activity;
    PayMonthRenewListener(PayUI activity){
        this.activity = activity;
    }
    @Override
    public void onBottomDialogListener(String data, int which) {

        activity.selectedMonths = which+1;
        activity.hoursText = data;
        activity.plateView.setText(activity.hoursText+"个月");
        // Overwritten before the request, which is passed the new value.
        activity.payInfo.disable_time = TimeFormatUtils.getTimesByMonRenew(activity.hoursText,activity.payInfo.enable_time,1);//时间
        activity.requestPayMoney(activity.payInfo.enable_time, activity.payInfo.disable_time);
    }
}
