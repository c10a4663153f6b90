/*
 * Opens the about screen from the settings screen through goToActivityFromRight2Left, passing the
 * screen's context.
 */
package com.pelvano.park.ui.me;

import android.view.View;

import com.pelvano.park.utils.ActivityUtils;

/**
 * 打开 关于页面监听器
 */
class OpenAboutClickListener implements View.OnClickListener {

    final SettingUI ui;

    OpenAboutClickListener(SettingUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.goToActivityFromRight2Left(ui.context,AboutUI.class);
    }
}
