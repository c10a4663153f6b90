/*
 * Drives the resend countdown on the register screen's get-code button. Each tick stores the
 * remaining milliseconds and shows the whole seconds left; at the end the button's label is
 * restored and the button is enabled again.
 */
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
        // The value is cast to int, and the label uses integer division, so 59500 ms is shown as
        // 59 seconds.
        registerUI.countdownMillis = (int) millisUntilFinished;
        registerUI.getCodeButton.setText(String.format("%d秒后可重发", registerUI.countdownMillis / 1000));
    }

    @Override
    public void onFinish()
    {
        registerUI.getCodeButton.setText(registerUI.context.getString(R.string.text_get_sms_code));
        registerUI.getCodeButton.setEnabled(true);
    }
}
