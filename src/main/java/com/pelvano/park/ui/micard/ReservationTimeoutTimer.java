/*
 * Counts down the time left to pay for a reservation on Appoint02UI, writing minutes and seconds
 * into tvCountdown on each tick. When it runs out, it sets ui.timeout, shows 00:00 and cancels the
 * reservation with reserve(3, ...) under the stored vehicleSn.
 */
package com.pelvano.park.ui.micard;

import android.os.CountDownTimer;

import com.pelvano.park.utils.Logger;

/**
 * 代约超时定时器
 */
class ReservationTimeoutTimer extends CountDownTimer {

    final Appoint02UI ui;

    ReservationTimeoutTimer(Appoint02UI ui, long millisInFuture,
                            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.ui = ui;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Logger.debug(ui.tag, "这是**代约**超时定时器！（如果我离开支付页面或支付完成还在动，说明有问题！）");
        // Minutes are whole minutes and seconds are the remainder; e.g. 125000 ms shows 02 and 05.
        ui.tvCountdown.setText(String.format("请在%02d分%02d秒内完成支付，晚了车位就没有了哦",
                millisUntilFinished / 60000, (millisUntilFinished / 1000) % 60));
    }

    @Override
    public void onFinish() {
        ui.timeout = true;
        ui.tvCountdown.setText(String.format("请在%02d分%02d秒内完成支付，晚了车位就没有了哦", 0, 0));
        Logger.debug(ui.tag, "********代约超时，删除预约/代约记录********");
        // 删除预约
        ui.payInfo.sn = ui.vehicleSn;
        ui.flowState = 3;// 取消挂起
        ui.reserve(3, ui.payInfo.sn);// 删除预约
    }
}
