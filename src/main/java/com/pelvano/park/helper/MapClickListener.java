/*
 * Hides any open info window, such as the park navigation popup from MapHelper.addNavMarkerToMap,
 * when the user taps either blank map or a map POI.
 */
package com.pelvano.park.helper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

// 点击地图事件监听
class MapClickListener implements BaiduMap.OnMapClickListener {
    final MapHelper helper;
    MapClickListener(MapHelper helper) {
        this.helper = helper;
    }
    @Override
    public boolean onMapPoiClick(MapPoi point) {
        helper.baiduMap.hideInfoWindow();
        return false;
    }

    @Override
    public void onMapClick(LatLng ll) {
        helper.baiduMap.hideInfoWindow();
    }
}
