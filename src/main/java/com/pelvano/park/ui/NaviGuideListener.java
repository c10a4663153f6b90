/*
 * Closes the navigator screen when the navigation guide ends; other navigation actions are
 * ignored.
 */
package com.pelvano.park.ui;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

class NaviGuideListener implements BNRouteGuideManager.OnNavigationListener {
    final BNavigatorUI activity;
    NaviGuideListener(BNavigatorUI activity){
        this.activity = activity;
    }

    @Override
    public void onNaviGuideEnd() {
        activity.finish();
    }

    /**
     * Left empty, so action callbacks have no effect.
     */
    @Override
    public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
    }

}
