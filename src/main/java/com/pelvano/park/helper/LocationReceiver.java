/*
 * Location SDK callback owned by LocationHelper. For each non-null result it posts getMyLocation
 * and stops the client, whether or not the fix succeeded. Only cache, GPS, network or offline
 * results are stored, and only while RuntimeFlags.autoLocate is on; otherwise lastLocation is
 * cleared. A failed result leaves lastLocation unchanged.
 */
package com.pelvano.park.helper;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.pelvano.park.constant.RuntimeFlags;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.utils.Logger;

class LocationReceiver implements BDLocationListener
{
    final LocationHelper owner;

    LocationReceiver(LocationHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceiveLocation(BDLocation location)
    {
        // A null result is ignored: the client keeps running and no event is posted.
        if (location != null)
        {
            double lat = location.getLatitude(), lon = location.getLongitude();
            String code = location.getCityCode(), city = location.getCity();

            Logger.debug(owner.tag, "onReceiveLocation, "
                    + lat + ", " + lon + ", " + code + ", " + city + ", "
                    + "error code: " + location.getLocType() + ", " + JSON.toJSONString(location));

            if (location.getLocType() == BDLocation.TypeCacheLocation
                    || location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeCacheLocation)
            {
                // With autoLocate off, even a good fix clears the stored location, so hasLocation
                // then returns false.
                owner.lastLocation = RuntimeFlags.autoLocate ? location : null;
                EventDispatcher.getInstance().post(EventType.getMyLocation);
                owner.stop();
            }
            else
            {
                EventDispatcher.getInstance().post(EventType.getMyLocation);
                owner.stop();
            }
        }
    }

    /**
     * POI results are ignored.
     */
    public void onReceivePoi(BDLocation poiLocation)
    {

    }
}
