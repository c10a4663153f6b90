/*
 * Handles route plan results for BNGuideMainActivity. On success it opens BNGuideActivity, passing
 * the node given at construction as a Serializable under "routePlanNode", then finishes. On
 * failure it only finishes.
 */
package com.pelvano.park.ui;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;

/**
 * 路线规划的回调接口
 */
public class RoutePlanCallback implements BaiduNaviManager.RoutePlanListener {
    final BNGuideMainActivity activity;
    private BNRoutePlanNode routePlanNode = null;

    public RoutePlanCallback(BNGuideMainActivity activity, BNRoutePlanNode routePlanNode) {
        this.activity = activity;
        this.routePlanNode = routePlanNode;
    }

    @Override
    public void onJumpToNavigator() {
        Intent intent = new Intent(activity, BNGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("routePlanNode", routePlanNode);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Finishing after starting the guide keeps the planning screen off the back stack.
        activity.finish();
    }

    @Override
    public void onRoutePlanFailed() {
        activity.finish();
    }

}
