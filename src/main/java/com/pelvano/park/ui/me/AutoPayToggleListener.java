/*
 * Sends the auto-pay setting to the server when the setting row is clicked. It reads the checked
 * state of the setting view and mirrors the chosen value into the screen's payStatus.
 */
package com.pelvano.park.ui.me;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.bean.User;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_MBSetAllowAutoPayReq;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.view.SettingView;

/**
 * 是否自动支付监听器
 */
class AutoPayToggleListener implements View.OnClickListener {

    final WalletNoPwdPayUI ui;

    AutoPayToggleListener(WalletNoPwdPayUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        Msg_MBSetAllowAutoPayReq msg = new Msg_MBSetAllowAutoPayReq();
        msg.user_id = User.getLocalUser().uid;
        // A checked view maps to 2 and an unchecked one to 1. The same value goes into both the
        // message and ui.payStatus, so the screen matches what was sent.
        if (((SettingView) ui.meView).isChecked()) {
            msg.allow_auto_pay = 2;
            ui.payStatus = 2;
        } else {
            msg.allow_auto_pay = 1;
            ui.payStatus = 1;
        }
        // 请求
        ui.state = 5;
        // ui.state is set to 5 and drawn before the request is sent.
        ui.refreshView();
        // The fastjson-serialized message is wrapped with the codes 739 and 80, and the same
        // params object is then logged.
        MsgParams params = MsgParams.getMsgParams(739,
                80,
                JSON.toJSONString(msg));
        MessageSender2.getInstance().reqMessage(params);
        Logger.debug("Wallet No Pwd Pay :" + params);
    }
}
