/*
 * Receives the hour count picked in a bottom dialog and shows it. It sets payInfo.disable_time to
 * enable_time plus that many hours in seconds. If checkPayable() passes, it moves flowState to 2
 * and calls reserve(2, sn).
 */
package com.pelvano.park.ui.micard;

import com.pelvano.park.helper.BottomDialogListener;

/**
 * 选择服务时长
 */
class DurationPickListener implements BottomDialogListener {

    final Appoint02UI ui;

    DurationPickListener(Appoint02UI ui) {
        this.ui = ui;
    }

    @Override
    public void onBottomDialogListener(String content, int selectIndex) {
        ui.validHours = content;
        ui.tvSelectPark.setText(ui.validHours);
        // content must parse as an int or parseInt throws; e.g. "3" gives enable_time + 10800.
        ui.payInfo.disable_time = ui.payInfo.enable_time + Integer.parseInt(ui.validHours) * 3600;
        /** 时长选择了才会去申请预约时常：*/
        if (ui.checkPayable()) {//如果下单资格
            ui.flowState = 2;
            ui.reserve(2, ui.payInfo.sn);// 申请预约时常
        }
    }
}
