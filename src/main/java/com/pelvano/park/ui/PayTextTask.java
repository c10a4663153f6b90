/*
 * Runnable that shows a text, fixed when the task is built, in the pay screen's duration view.
 */
package com.pelvano.park.ui;

class PayTextTask implements Runnable
{
    final PayUI payUI;
    final String text;

    PayTextTask(PayUI payUI, String text)
    {
        this.payUI = payUI;
        this.text = text;
    }

    @Override
    public void run()
    {
        payUI.durationView.setText(text);
    }

}
