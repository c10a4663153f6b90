/*
 * Logs a tap on the user's location icon and returns false; MapHelper.init(Parks) registers it in
 * place of MyLocationClickListener.
 */
package com.pelvano.park.helper;

import com.baidu.mapapi.map.BaiduMap;
import com.pelvano.park.utils.Logger;

class NavMyLocationClickListener implements BaiduMap.OnMyLocationClickListener {
    final MapHelper helper;
    NavMyLocationClickListener(MapHelper helper) {
        this.helper = helper;
    }
    @Override
    public boolean onMyLocationClick() {
        Logger.d(helper.tag, "onMyLocationClick");
        return false;
    }
}
