/*
 * Confirms logout: it stops the heartbeat first, then clears application state with
 * BaseApplication.clear and finishes the main screen.
 */
package com.pelvano.park.ui;

import android.content.DialogInterface;

import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.handler.HeartbeatManager;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final MainUI activity;
    LogoutClickListener(MainUI activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        /**
         * 停止心跳
         */
        HeartbeatManager.getInstance().stopSendHeartbeat();
        BaseApplication.clear();
        // Finishing comes last, after the session state is cleared.
        activity.finish();
    }
}
