/*
 * Applies each sensor heading to the shared last location and redraws the user's icon with it;
 * exceptions, such as when there is no fix yet, are logged and ignored.
 */
package com.pelvano.park.helper;

import com.pelvano.park.utils.Logger;

// 传感器角度
class OrientationChangeHandler implements OrientationListener {
    final MapHelper helper;
    OrientationChangeHandler(MapHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onOrientationChanged(float x) {
        try {
            helper.locationProvider.lastLocation.setDirection(x); // 更新定位位置
            helper.updateDirection(x); // 立即修改自己图标方向
        } catch (Exception e) {
            Logger.w(helper.tag, e);
        }

    }
}
