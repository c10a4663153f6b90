/*
 * Reacts to WeChat payment events for the pay screen. Success continues with payByWallet and
 * failure shows a failure toast; other event types are ignored.
 */
package com.pelvano.park.ui;

import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ToastUtil;

/**
 * 微信支付结果的回调接口
 */
class PayResultListener implements DispatcherListener {
    final PayUI activity;
    PayResultListener(PayUI activity){
        this.activity = activity;
    }
    @Override
    public void onEvent(EventType type, EventExtra extra) {
        // Types are compared by identity, as enum constants.
        if(type == EventType.wetxin_pay_ok) {
            Logger.debug("微信支付成功");
            activity.payByWallet();
        }else if(type == EventType.wetxin_pay_fail){
            Logger.error("微信支付失败");
            ToastUtil.getToastUtilInstance().show(activity.context, "支付失败");
        }

    }
}
