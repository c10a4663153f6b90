/*
 * Logs a tap on the user's location icon and returns false, reporting it as unhandled;
 * MapHelper.init() registers it.
 */
package com.pelvano.park.helper;

import com.baidu.mapapi.map.BaiduMap;
import com.pelvano.park.utils.Logger;

class MyLocationClickListener implements BaiduMap.OnMyLocationClickListener {
    final MapHelper helper;
    MyLocationClickListener(MapHelper helper) {
        this.helper = helper;
    }
    @Override
    public boolean onMyLocationClick() {
        Logger.d(helper.tag, "onMyLocationClick");
        return false;
    }
}
