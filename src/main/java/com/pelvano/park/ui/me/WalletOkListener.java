/*
 * Starts a wallet top-up when the payment dialog's OK fires. It stores the chosen channel id,
 * builds a signed PayRequest from the selected amount and asks PayManager to pay with code 1012.
 */
package com.pelvano.park.ui.me;

import com.pelvano.park.bean.User;
import com.pelvano.park.handler.pay.PayManager;
import com.pelvano.park.handler.pay.PayRequest;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.UserValidator;
import com.pelvano.park.view.OnOkCloseListener;

/**
 * 充值监听器
 */
class WalletOkListener implements OnOkCloseListener {

    final WalletUI ui;

    WalletOkListener(WalletUI ui) {
        this.ui = ui;
    }

    @Override
    public void onOk(int id) {
        // 请求支付操作
        if (User.checkLogin(ui.context, true)) {
            // When checkLogin returns true, no channel is stored and no request is built.
            return;
        }
        ui.selectedChannel = id;
        PayRequest request = new PayRequest();
        request.uid = String.valueOf(User.getLocalUser().uid);
        // The amount is multiplied by 100 as a double, so a selectedMoney of 5 becomes the string
        // "500.0".
        request.price = String.valueOf(ui.selectedMoney * 100D);
        request.type = String.valueOf(ui.selectedChannel);
        request.timestamp = String.valueOf(System.currentTimeMillis());
        // The sign is taken over title, attach, price, type, uid and timestamp in that order, so
        // those fields must be set before this line.
        request.sign = UserValidator.getMd5ByLower(request.title,
                request.attach, request.price, request.type, request.uid, request.timestamp);
        Logger.debug( "请求支付 ：" + request);
        PayManager.getInstance().requestPay(ui, 1012, request, ui.context);
    }

    @Override
    public void onClose() {

    }

}
