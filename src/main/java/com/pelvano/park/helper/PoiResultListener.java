/*
 * Converts a keyword POI search result into Parks and posts them on the event bus as a map_handler
 * event. MapHelper.onSearchedInBaidu creates one listener per search with a fresh list, and each
 * hit is appended there with its name, address and position. A result without a POI list posts
 * null data. Both cases use errCode 0, so receivers tell them apart by data alone. Detail results
 * are only logged.
 */
package com.pelvano.park.helper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.utils.Logger;

import java.util.List;

class PoiResultListener implements OnGetPoiSearchResultListener {
    final MapHelper helper;
    /**
     * The caller's list is filled in place and then posted itself as the event data.
     */
    final List resultList;
    PoiResultListener(MapHelper helper,List resultList) {
        this.helper = helper;
        this.resultList = resultList;
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {

        Logger.d("搜百度地图PoiResult索结果：" + poiResult);

        try {
            if (poiResult.getAllPoi() != null) {
                if (poiResult.getAllPoi().size() > 0) {

                    Logger.d("地址列表：：：：：条数：" + poiResult.getAllPoi().size());
                    for (int i = 0; i < poiResult.getAllPoi().size(); i++) {
                        PoiInfo poiInfo = poiResult.getAllPoi().get(i);
                        Logger.d(poiInfo.address);
                        Parks parks = new Parks();
                        parks.address = poiInfo.address;
                        parks.name = poiInfo.name;
                        parks.latitude = (float) poiInfo.location.latitude;
                        parks.longitude = (float) poiInfo.location.longitude;
                        parks.channel = 1;//百度模糊地址
                        resultList.add(parks);
                    }
                }
                // Reached for an empty POI list too, which posts the still-empty list rather than
                // null.
                EventExtra eventExtra = new EventExtra();
                eventExtra.data = (resultList);
                eventExtra.errCode = 0;
                EventDispatcher.getInstance().post(EventType.map_handler, eventExtra);
            } else {
                EventExtra eventExtra = new EventExtra();
                eventExtra.data = (null);
                eventExtra.errCode = 0;
                EventDispatcher.getInstance().post(EventType.map_handler, eventExtra);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        Logger.d("百度地图PoiDetailResult搜索结果：" + poiDetailResult);
    }
}
