/*
 * Receives the Baidu navigation engine's initialization callbacks for the route plan screen. The
 * key check result, the start of init and init failure are only logged; a successful init starts
 * navigation.
 */
package com.pelvano.park.ui;

import com.baidu.navisdk.adapter.BaiduNaviManager.NaviInitListener;
import com.pelvano.park.utils.Logger;

/**
 * 百度导航引擎初始化监听
 */
class NaviInitCallback implements NaviInitListener
{
    final RoutePlanUI routePlanUI;

    NaviInitCallback(RoutePlanUI routePlanUI)
    {
        this.routePlanUI = routePlanUI;
    }

    @Override
    public void onAuthResult(int status, String msg)
    {
        Logger.debug("校验这里了");
        String result;
        // Status 0 is logged as a passed key check; any other status is logged together with the
        // SDK's message.
        if (0 == status)
        {
            result = "key校验成功!";
        } else
        {
            result = "key校验失败, " + msg;
        }
        Logger.debug("RoutePlanUI", result);
    }

    @Override
    public void initSuccess()
    {
        Logger.debug("RoutePlanUI", "百度导航引擎初始化成功");

        // Navigation is started here once the engine reports it is ready; after initFailed nothing
        // happens beyond the log line.
        routePlanUI.startBaiduNavi();
    }

    @Override
    public void initStart()
    {
        Logger.debug("RoutePlanUI", "百度导航引擎初始化开始");
    }

    @Override
    public void initFailed()
    {
        Logger.debug("RoutePlanUI", "百度导航引擎初始化失败");
    }
}
