/*
 * Applies an hour count picked in the pay screen's bottom dialog. It then moves the pay flow to
 * step 2 through one of two requests, chosen by myPayType.
 */
package com.pelvano.park.ui;

import com.pelvano.park.helper.BottomDialogListener;

class PayHourListener implements BottomDialogListener {
    final PayUI activity;
    PayHourListener(PayUI activity){
        this.activity = activity;
    }
    @Override
    public void onBottomDialogListener(String data, int which) {
        activity.hoursText = data;
        activity.durationView.setText(activity.hoursText + "小时");
        // Based on the index, so which 0 gives "1".
        activity.selectedHours = (which + 1) + "";
        if(2224 ==  activity.payInfo.myPayType) {
            // Hours times 3600 seconds: enable_time 1000 with "2" gives 8200. Text that is not
            // numeric throws NumberFormatException.
            activity.payInfo.disable_time = (activity.payInfo.enable_time) + Integer.valueOf(activity.hoursText) * 60 * 60;
            activity.payStep =2;
            activity.reserve(2, activity.payInfo.sn);
        }else if(2226 == activity.payInfo.myPayType ) {
            activity.payStep =2;
            activity.submitReserveNoMobile(2, activity.payInfo.enable_time, (activity.payInfo.disable_time) + Integer.valueOf(activity.hoursText) * 60 * 60, null);
        }

    }
}
