/*
 * Reacts to the Baidu route plan result for one destination node. On success it opens the
 * navigator screen for that node and closes the route plan screen; on failure it logs the error
 * and closes the screen.
 */
package com.pelvano.park.ui;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager.RoutePlanListener;
import com.pelvano.park.utils.Logger;

class RoutePlanResultListener implements RoutePlanListener
{
    final RoutePlanUI routePlanUI;
    final BNRoutePlanNode node;

    RoutePlanResultListener(RoutePlanUI routePlanuI, BNRoutePlanNode node)
    {
        this.routePlanUI = routePlanuI;
        this.node = node;
    }

    @Override
    public void onJumpToNavigator()
    {
        // The node given at construction is the one handed to the navigator intent, so each
        // listener serves a single destination.
        routePlanUI.startActivity(BNavigatorUI.getStartActIntent(routePlanUI, node));
        routePlanUI.closeActivity();
    }

    @Override
    public void onRoutePlanFailed()
    {
        Logger.error("规划失败");
        routePlanUI.closeActivity();
    }
}
