/*
 * On message 1, adds the route layer to the navigator screen; other codes are ignored.
 */
package com.pelvano.park.ui;

import android.os.Handler;
import android.os.Message;

class NaviHandler extends Handler {
    final BNavigatorUI activity;

    NaviHandler(BNavigatorUI activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.addRouteLayer();
        }
    }
}
