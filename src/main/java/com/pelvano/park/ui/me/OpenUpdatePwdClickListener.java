/*
 * Opens the password change screen from the settings screen through goToActivityFromRight2Left,
 * passing the screen's context.
 */
package com.pelvano.park.ui.me;

import android.view.View;

import com.pelvano.park.utils.ActivityUtils;

/**
 * 更改密码打开页面
 */
class OpenUpdatePwdClickListener implements View.OnClickListener {

    final SettingUI ui;

    OpenUpdatePwdClickListener(SettingUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.goToActivityFromRight2Left(ui.context,UpdatePwdUI.class);
    }
}
