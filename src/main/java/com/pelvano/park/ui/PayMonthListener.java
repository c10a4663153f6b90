/*
 * Applies a month count from the bottom dialog. It stores the text and which plus one, shows the
 * count with a month suffix, and requests a renewal using a time that TimeFormatUtils derives from
 * the text and the current disable_time.
 */
package com.pelvano.park.ui;

import com.pelvano.park.helper.BottomDialogListener;
import com.pelvano.park.utils.TimeFormatUtils;

class PayMonthListener implements BottomDialogListener {
    final PayUI activity;
    PayMonthListener(PayUI activity){
        this.activity = activity;
    }
    @Override
    public void onBottomDialogListener(String data, int which) {
        activity.hoursText = data;
        activity.selectedMonths = which+1;
        activity.plateView.setText(activity.hoursText+"个月");
        activity.requestRenew(TimeFormatUtils.getTimesByMonRenew(activity.hoursText,activity.payInfo.disable_time));//时间
    }
}
