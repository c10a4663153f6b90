/*
 * Handles navigation SDK setup callbacks for BNGuideMainActivity. Auth status 0 records a success
 * note in lastName. Any other status records the failure message and finishes the activity, and an
 * init failure finishes it too.
 */
package com.pelvano.park.ui;

import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.pelvano.park.utils.Logger;

/**
 * 在 {@link NaviInitCallback2#initSuccess() } 启动导航引擎
 */
class NaviInitCallback2 implements BaiduNaviManager.NaviInitListener {
    final BNGuideMainActivity activity;
    NaviInitCallback2(BNGuideMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAuthResult(int status, String msg) {
        if (0 == status) {
            activity.lastName = "key校验成功!";
        } else {
            activity.lastName = "key校验失败, " + msg;
            activity.finish();
        }
        activity.runOnUiThread(new EmptyTask(this));
    }

    @Override
    public void initStart() {
    }

    @Override
    public void initSuccess() {
        // 百度导航引擎初始化成功，启动导航引擎
        activity.startNaviEngine();
    }

    @Override
    public void initFailed() {
        Logger.error("RoutePlanUI", "百度导航引擎初始化失败");
        activity.finish();
    }

}
