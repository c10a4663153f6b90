/*
 * Opens the no-password wallet payment screen from the settings screen through
 * goToActivityFromRight2Left, passing the screen's context.
 */
package com.pelvano.park.ui.me;

import android.view.View;

import com.pelvano.park.utils.ActivityUtils;

/**
 * 打开免密支付页面
 */
class OpenWalletNoPwdClickListener implements View.OnClickListener {

    final SettingUI ui;

    OpenWalletNoPwdClickListener(SettingUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.goToActivityFromRight2Left(ui.context, WalletNoPwdPayUI.class);
    }
}
