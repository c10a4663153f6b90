package com.pelvano.park.ui;

import android.os.CountDownTimer;

import com.pelvano.park.R;

class RegisterCountDownTimer extends CountDownTimer
{
    final RegisterUI registerUI;

    RegisterCountDownTimer(RegisterUI registerUI, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.registerUI = registerUI;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        registerUI.countdownMillis = registerUI.countdownMillis - 1000;
        registerUI.resendButton.setText(String.format("%d秒后可重发", registerUI.countdownMillis / 1000));
    }

    @Override
    public void onFinish()
    {
        registerUI.resendButton.setText(registerUI.context.getString(R.string.text_get_sms_code));
        registerUI.resendButton.setEnabled(true);
    }
}
