/*
 * Reloads nearby parks after a map pan or zoom ends, but only when the new target lies more than
 * MapHelper.reCalcRadius from the last search center; the start and in-progress callbacks only
 * log. MapHelper.init() registers it. The request goes out through MessageSender2, and this class
 * does not handle the reply.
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

class MapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {
    final MapHelper helper;

    MapStatusChangeListener(MapHelper helper){
        this.helper  = helper;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {
        Logger.d(helper.tag, "onMapStatusChangeStart, " + arg0.targetScreen.toString() + ", " +arg0.target.toString() + ", zoom: " + arg0.zoom);
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        Logger.d(helper.tag, "onMapStatusChangeFinish, " + arg0.targetScreen.toString() + ", " +arg0.target.toString() + ", zoom: " + arg0.zoom);

        // The distance is compared directly with reCalcRadius, so both must use one unit; with the
        // default 250, a result of 300 triggers a reload and 200 does not.
        double distance = GeoUtils.distance(helper.searchCenter.latitude, helper.searchCenter.longitude, arg0.target.latitude, arg0.target.longitude);

        Logger.d(helper.tag, "slide distance: " + distance);

        if(helper.searchCenter == null || distance > helper.reCalcRadius) { // 移动超过reCalcRadius才认为可以重新加载停车场
            helper.searchCenter = arg0.target;
            // The target assigned just above is replaced by the projected display center, which
            // becomes the new reference point.
            helper.searchCenter = helper.getScreenCenter();
            // Cancel followed by start restarts the one-second countdown from zero.
            helper.centerTimer.cancel();
            helper.centerTimer.start();

            // Sends the new center narrowed to float, an empty keyword and opt 1, serialized as
            // JSON, with the values 529 and 80.
            Msg_MBGetParkListReq getListReq = new Msg_MBGetParkListReq();
            getListReq.latitude = (float) helper.searchCenter.latitude;
            getListReq.longitude = (float)helper.searchCenter.longitude;
            getListReq.keyword = "";
            getListReq.opt = 1;

            MsgParams msgParams = MsgParams.getMsgParams(529, 80, JSON.toJSONString(getListReq));

            Logger.d("searchParking UI 开始 请求了 " + msgParams);

            MessageSender2.getInstance().reqMessage(msgParams);



        }
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {
        Logger.d(helper.tag, "onMapStatusChange, " + arg0.targetScreen.toString() + ", " +arg0.target.toString() + ", zoom: " + arg0.zoom);
    }
}
