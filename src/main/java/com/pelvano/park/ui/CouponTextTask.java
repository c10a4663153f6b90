/*
 * Runnable that writes the coupon label into the pay screen's entry-time view, then asks that
 * screen to request its default payment amount.
 */
package com.pelvano.park.ui;

class CouponTextTask implements Runnable
{
    final PayUI payUI;

    CouponTextTask(PayUI payUI)
    {
        this.payUI = payUI;
    }

    @Override
    public void run()
    {
        // Integer division drops any remainder, so a money value of 250000 is shown as 2.
        payUI.enterTimeView.setText(payUI.coupon.money / 100000L + "元优惠券");
        payUI.requestPayMoneyDefault();
    }
}
