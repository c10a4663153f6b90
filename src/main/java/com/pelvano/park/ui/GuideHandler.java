/*
 * Handles navigation guide messages by their what code, on the looper given at construction.
 */
package com.pelvano.park.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;

class GuideHandler extends Handler {
    final BNGuideActivity activity;
    GuideHandler(BNGuideActivity activity, Looper looper){
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code 1 shows the route layer, 2 hides the customized layer and 3 replaces the end node
        // during navigation. Any other code is ignored.
        if (msg.what == 1) {
            activity.showRouteLayer();
        } else if (msg.what == 2) {
            BNRouteGuideManager.getInstance().showCustomizedLayer(false);
        }else if (msg.what == 3) {
            // A fixed node in GCJ02 coordinates, built anew for each message.
            BNRoutePlanNode endNode = new BNRoutePlanNode(116.21142, 40.85087, "百度大厦11", null, BNRoutePlanNode.CoordinateType.GCJ02);
            BNRouteGuideManager.getInstance().resetEndNodeInNavi(endNode);
        }
    }

}
