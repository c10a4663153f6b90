/*
 * Drives the resend countdown on the forgot-password screen. Each tick shows the whole seconds
 * left. When the countdown finishes, the resend label comes back and the text is enabled again.
 */
package com.pelvano.park.ui;

import android.os.CountDownTimer;

import com.pelvano.park.R;

class ResendCountDownTimer extends CountDownTimer{
    final ForgetPwd01UI activity;
    ResendCountDownTimer(ForgetPwd01UI activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Each tick stores the value passed in as remainingMillis. For
     * example, 59000 shows "59秒后可重发".
     */
    @Override
    public void onTick(long millisInFuture) {
        activity.remainingMillis = (int) millisInFuture;
        // Integer division drops the fraction, so 59999 shows 59.
        activity.sendCodeText.setText(String.format("%d秒后可重发",  activity.remainingMillis / 1000));
    }

    @Override
    public void onFinish() {
        activity.sendCodeText.setText(activity.resources.getString(R.string.resend_vcode));
        activity.sendCodeText.setEnabled(true);
    }
}
