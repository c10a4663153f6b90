/*
 * Opens the feedback screen from the settings screen with an intent that carries the action
 * "action_default" and the default category.
 */
package com.pelvano.park.ui.me;

import android.content.Intent;
import android.view.View;

import com.pelvano.park.utils.ActivityUtils;

/**
 * 打开 反馈界面
 */
class OpenFeedbackClickListener implements View.OnClickListener {
    final SettingUI ui;

    OpenFeedbackClickListener(SettingUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction("action_default");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // This call passes the settings activity itself rather than ui.context, together with the
        // prepared intent.
        ActivityUtils.goToActivityFromRight2Left(ui, FeedbackUI.class,intent);
    }
}
