/*
 * Used by MapHelper.init(Parks); it applies the same rule as MapStatusChangeListener. When a pan
 * or zoom ends more than reCalcRadius from the last search center, it moves that center and asks
 * the server for nearby parks; otherwise it only logs. The reply is not handled in this class.
 */
package com.pelvano.park.helper;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkListReq;
import com.pelvano.park.utils.GeoUtils;
import com.pelvano.park.utils.Logger;

class ParkSearchStatusListener implements BaiduMap.OnMapStatusChangeListener {
    final MapHelper helper;

    ParkSearchStatusListener(MapHelper helper){
        this.helper  = helper;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {
        Logger.d(helper.tag, "onMapStatusChangeStart, " + arg0.targetScreen.toString() + ", " +arg0.target.toString() + ", zoom: " + arg0.zoom);
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        Logger.d(helper.tag, "onMapStatusChangeFinish, " + arg0.targetScreen.toString() + ", " +arg0.target.toString() + ", zoom: " + arg0.zoom);

        // Compared directly with reCalcRadius in the same unit; with the default 250, a 300 move
        // reloads and a 200 move does not.
        double distance = GeoUtils.distance(helper.searchCenter.latitude, helper.searchCenter.longitude, arg0.target.latitude, arg0.target.longitude);

        Logger.d(helper.tag, "slide distance: " + distance);

        if(helper.searchCenter == null || distance > helper.reCalcRadius) { // 移动超过reCalcRadius才认为可以重新加载停车场
            helper.searchCenter = arg0.target;
            // The display center from getScreenCenter overrides the map target as the new
            // reference point.
            helper.searchCenter = helper.getScreenCenter();
            // Restarts the one-second countdown so it runs from this latest move.
            helper.centerTimer.cancel();
            helper.centerTimer.start();

            // The request carries the center narrowed to float, an empty keyword and opt 1, and is
            // sent as JSON with the values 529 and 80.
            Msg_MBGetParkListReq getListReq = new Msg_MBGetParkListReq();
            getListReq.latitude = (float) helper.searchCenter.latitude;
            getListReq.longitude = (float)helper.searchCenter.longitude;
            getListReq.keyword = "";
            getListReq.opt = 1;

            MsgParams msgParams = MsgParams.getMsgParams(529, 80, JSON.toJSONString(getListReq));

            Logger.d("searchParking UI 开始 请求了 " + msgParams);

            MessageSender2.getInstance().reqMessage(msgParams);//搜索附近停车场



        }
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {
        Logger.d(helper.tag, "onMapStatusChange, " + arg0.targetScreen.toString() + ", " +arg0.target.toString() + ", zoom: " + arg0.zoom);
    }
}
