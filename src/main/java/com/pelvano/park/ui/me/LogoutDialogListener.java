/*
 * Logs the user out when the dialog button is clicked, whichever button it is. It reports going
 * offline, then clears the wallet preferences and the stored user. If that succeeds, it stops the
 * heartbeat, clears default vehicles, posts a logout event, stops push and closes the screen.
 * States 5 and 6 bracket the clearing steps.
 */
package com.pelvano.park.ui.me;

import android.content.DialogInterface;

import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.HeartbeatManager;
import com.pelvano.park.handler.MessageSender;
import com.pelvano.park.handler.msg.appbean.Vehicless;
import com.pelvano.park.utils.JpushUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ToastUtil;

/**
 * 设置页面 退出登录 dialog 监听器
 */
class LogoutDialogListener implements DialogInterface.OnClickListener {

    final SettingUI ui ;

    LogoutDialogListener(SettingUI ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The uid is read for the offline report before clearUser runs below.
        MessageSender.onlineOrOffline(User.getLocalUser().uid, 1);

        ui.state = 5;
        ui.refreshView();
        ui.clearWalletPrefs();
        boolean result = User.clearUser();
        ui.state = 6;
        ui.refreshView();

        // On failure only a toast is shown: the screen stays open, and the wallet preferences have
        // already been cleared.
        if (result) {//如果已经退出成功了
            HeartbeatManager.getInstance().stopSendHeartbeat();
            Vehicless.clearDefaultVehicles();
            // Posting the logout event lets dispatcher listeners react before push is stopped and
            // the screen finishes.
            EventDispatcher.getInstance().post(EventType.logout);
            // 停止极光推送
            Logger.debug( "JPush", " SettingUI " + "  stopJpush  ");
            JpushUtils.stopJpush();
            // 直接退出界面
            ui.finish();
        } else {
            ToastUtil.getToastUtilInstance().show(ui, "退出失败");
        }
    }
}
