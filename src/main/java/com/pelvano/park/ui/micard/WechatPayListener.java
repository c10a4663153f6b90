/*
 * Reacts to WeChat pay events for Appoint02UI. On wetxin_pay_ok it calls appWalletPay, and on
 * wetxin_pay_fail it shows a failure toast; other event types are ignored.
 */
package com.pelvano.park.ui.micard;

import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ToastUtil;

class WechatPayListener implements DispatcherListener {

    final Appoint02UI ui;

    WechatPayListener(Appoint02UI ui) {
        this.ui = ui;
    }

    @Override
    public void onEvent(EventType eventType, EventExtra eventExtra) {
        if (eventType == EventType.wetxin_pay_ok) {// 支付成功
            Logger.debug("微信支付成功");
            // Success hands over to ui.appWalletPay(), and nothing here changes flowState or
            // payInfo.
            ui.appWalletPay();
        } else if (eventType == EventType.wetxin_pay_fail) {
            Logger.error("微信支付失败");
            ToastUtil.getToastUtilInstance().show(ui.context, "支付失败");
        }
    }
}
