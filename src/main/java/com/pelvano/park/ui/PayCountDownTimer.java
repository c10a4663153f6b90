/*
 * Counts down the time left to pay for a reservation, writing the minutes and seconds into the pay
 * screen on each tick. When the countdown ends it marks the time as expired, shows zero, and calls
 * reserve with step 3 for the vehicle's plate.
 */
package com.pelvano.park.ui;

import android.os.CountDownTimer;

import com.pelvano.park.utils.Logger;

class PayCountDownTimer extends CountDownTimer
{
    final PayUI payUI;

    PayCountDownTimer(PayUI payUI, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.payUI = payUI;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        Logger.debug("这是**预约**超时定时器！（如果我离开支付页面或支付完成还在动，说明有问题！）");
        // For example, 125000 ms left gives 125000 / 60000 = 2 minutes and 125 % 60 = 5 seconds,
        // shown as 02 and 05.
        payUI.countdownView.setText(String.format(
                "请在%02d分%02d秒内完成支付，晚了车位就没有了哦",
                millisUntilFinished / (1000 * 60),
                (millisUntilFinished / 1000) % 60));
    }

    @Override
    public void onFinish()
    {
        payUI.timeExpired = true;
        payUI.countdownView.setText(String.format(
                "请在%02d分%02d秒内完成支付，晚了车位就没有了哦", 0, 0));
        Logger.debug("********预约超时，删除预约/代约记录********");
        // The plate is copied into payInfo and payStep is set to 3 before reserve, so the pay
        // screen's state matches the step passed in.
        payUI.payInfo.sn = payUI.vehicleSn;
        payUI.payStep = 3;
        payUI.reserve(3, payUI.payInfo.sn);
    }
}
