/*
 * Runnable that replaces the pay screen's duration text with the calculation-failed message.
 */
package com.pelvano.park.ui;

class PayCalcFailedTask implements Runnable
{
    final PayUI payUI;

    PayCalcFailedTask(PayUI payUI)
    {
        this.payUI = payUI;
    }

    @Override
    public void run()
    {
        payUI.durationView.setText("计算失败");
    }
}
