/*
 * A countdown bound to a MapHelper: ticks do nothing, and when it runs out it logs the helper's
 * search center as it stands at that moment.
 */
package com.pelvano.park.helper;

import android.os.CountDownTimer;

import com.pelvano.park.utils.Logger;

class MapCenterTimer extends CountDownTimer {
    final MapHelper helper;
    MapCenterTimer(MapHelper helper,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.helper =  helper;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        Logger.d(helper.tag, "onFinish");
        // searchCenter is read at finish time, not when the timer started.
        Logger.i(helper.tag, "百度地图 坐标 ：纬度 "+helper.searchCenter.latitude+",经度 "+helper.searchCenter.longitude);
    }
}
