/*
 * Runs one step of the navigation start flow. With a known location, it copies that location into
 * the activity, clears the start name, closes any progress dialog and launches route navigation.
 * Without one, it shows a locating progress dialog and asks the location helper to locate. Any
 * exception is logged and swallowed, so the step ends quietly.
 */
package com.pelvano.park.ui;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.pelvano.park.utils.Logger;

/**
 * 获取导航地理位置，已有位置时发起路线规划，否则发起定位
 */
class LocateTask implements Runnable {
    final BNGuideMainActivity activity;
    LocateTask(BNGuideMainActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        try{
            if(activity.locationHelper.hasLocation()){
                Logger.debug("RoutePlanUI", "开始导航");
                Logger.debug("RoutePlanUI", "当前位置 getLongitude：" + activity.locationHelper.lastLocation.getLongitude());
                Logger.debug("RoutePlanUI", "当前位置 getLongitude：" + activity.locationHelper.lastLocation.getLatitude());
                activity.myLocation = activity.locationHelper.lastLocation;
                activity.myLatitude = activity.myLocation.getLatitude();
                activity.myLongitude = activity.myLocation.getLongitude();
                activity.startName = "";
                if(activity.progressHelper != null){
                    activity.progressHelper.dismissProgressDlg();
                }
                // BD09LL is the coordinate type passed along with the copied location.
                activity.launchRouteNavi(BNRoutePlanNode.CoordinateType.BD09LL);
            }else{
                Logger.debug("RoutePlanUI", "发起定位");
                activity.progressHelper.showProgressDlg("正在定位...", true);
                activity.locationHelper.locate();
            }
        }catch (Exception e){
            Logger.error("RoutePlanUI", e);
        }
    }
}
