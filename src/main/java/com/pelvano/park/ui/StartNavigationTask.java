/*
 * Starts route calculation from the current position, or asks for a position first. With a fix, it
 * copies the latitude and longitude into the route plan screen, clears the screen's address,
 * closes any progress dialog, and calculates the route in BD09LL coordinates. Without a fix, it
 * shows a locating dialog and requests a location. Any exception is logged rather than thrown.
 */
package com.pelvano.park.ui;

import com.baidu.location.BDLocation;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.pelvano.park.utils.Logger;

class StartNavigationTask implements Runnable
{
    final RoutePlanUI routePlanUI;

    StartNavigationTask(RoutePlanUI routePlanUI)
    {
        this.routePlanUI = routePlanUI;
    }

    @Override
    public void run()
    {
        try
        {
            if (routePlanUI.locationHelper.hasLocation())
            {
                Logger.debug("RoutePlanUI", "开始导航");
                Logger.debug("RoutePlanUI", "当前位置 getLongitude：" + routePlanUI.locationHelper.lastLocation.getLongitude());
                Logger.debug("RoutePlanUI", "当前位置 getLongitude：" + routePlanUI.locationHelper.lastLocation.getLatitude());
                BDLocation tmplocation = routePlanUI.locationHelper.lastLocation;
                routePlanUI.myLat = tmplocation.getLatitude();
                routePlanUI.myLng = tmplocation.getLongitude();

                // The address is reset to the empty string rather than looked up.
                routePlanUI.myAddress = "";

                //关闭进度
                if (routePlanUI.progressHelper != null)
                {
                    routePlanUI.progressHelper.dismissProgressDlg();
                }
                routePlanUI.calcRoute(BNRoutePlanNode.CoordinateType.BD09LL);

            } else
            {
                // 还没有位置，先发起定位
                Logger.debug("RoutePlanUI", "发起定位");
                // The dialog is shown before locate is called; if showing it throws, the catch
                // below logs the error and locate is skipped.
                routePlanUI.progressHelper.showProgressDlg("正在定位...", true);
                routePlanUI.locationHelper.locate();

            }
        } catch (Exception e)
        {
            Logger.error("RoutePlanUI", e);
        }
    }
}
