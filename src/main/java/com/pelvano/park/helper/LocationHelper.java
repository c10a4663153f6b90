/*
 * Lazily created singleton around the location SDK's LocationClient. On creation it registers a
 * LocationReceiver and sets high-accuracy, GPS-enabled options that include address and direction
 * data. relocate starts the client if needed and requests a fix. The receiver then stores the
 * result in lastLocation, posts getMyLocation on the event bus and stops the client. locate reuses
 * a stored fix by posting the event at once, and otherwise triggers relocate. The city and
 * province getters read lastLocation.
 */
package com.pelvano.park.helper;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelvano.park.R;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.TimeUtil;

import java.util.Arrays;
import java.util.List;

public class LocationHelper
{
    private LocationClient client;
    /**
     * Log tag, also used by LocationReceiver.
     */
    final String tag = getClass().getSimpleName();
    private final boolean enabled = false;
    /**
     * Written by LocationReceiver. It is null until a usable fix arrives, and it is set back to
     * null when automatic location is off.
     */
    public BDLocation lastLocation;

    /**
     * 5000 ms, used both as the scan interval and as the request timeout.
     */
    final long timeout = 1000 * 5;
    long lastRelocateTime = 0;

    private static LocationHelper instance = null;

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initClient registers it.
     */
    public BDLocationListener locationListener = new LocationReceiver(this);

    private LocationHelper()
    {
        initClient();
    }

    public static LocationHelper getInstance()
    {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each building a client.
        if (instance == null)
        {
            synchronized (LocationHelper.class)
            {
                if (instance == null)
                    instance = new LocationHelper();
            }
        }

        return instance;
    }

    private void initClient()
    {
        client = new LocationClient(AppContext.getContext());
        client.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setOpenGps(true);
        // Results are requested in the bd09ll coordinate type.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        option.setScanSpan((int) timeout);
        option.setTimeOut((int) timeout);
        client.setLocOption(option);
    }


    public void stop()
    {
        client.stop();
    }

    public void relocate()
    {
        // The receiver stops the client after each result, so every relocate may need to start it
        // again.
        if (!client.isStarted())
            client.start();

        lastRelocateTime = TimeUtil.currentUTCMillis();
        client.requestLocation();
    }

    public void locate()
    {
        // A stored fix is reported at once without a new request. Listeners then read
        // lastLocation.
        if (lastLocation != null)
            EventDispatcher.getInstance().post(EventType.getMyLocation);
        else
            relocate();
    }

    public boolean hasLocation()
    {
        return lastLocation != null;
    }

    public String getCityName()
    {
        // Returns "" with no fix, and otherwise whatever getCity returns.
        String cityName = "";
        if (lastLocation != null)
            cityName = lastLocation.getCity();

        return cityName;
    }


    public String getCitySimpleName()
    {
        // Removes every 市 from the city name, so 杭州市 becomes 杭州. An empty or null name is returned
        // as is.
        String city = lastLocation.getCity();
        if(!TextUtils.isEmpty(city)){
            city=city.replace("市","");
        }
        return city;
    }


    /**
     * Maps the province from the last fix to a short name taken from the provinces string array.
     * Any exception is logged, and the name as it stood at that point is returned.
     */
    public String getShortProvince()
    {
        String province = "";
        if (lastLocation != null)
            province = lastLocation.getProvince();

        try
        {
            Logger.debug("当前省份是 ：" + province);
            // With no fix province is "", so no entry matches and "" is returned.
            int end = province.indexOf(30465);
            // Cuts the name at the first occurrence of character 30465. If that character is
            // absent, the name stays whole.
            if (end >= 0)
                province = province.substring(0, end);
            Logger.debug("处理后的省份是 ：" + province);
            Context act = AppContext.getContext();
            List<String> arrays = Arrays.asList(act.getResources().getStringArray(R.array.provinces));//arrays.xml文件  存放省份
            for (String s : arrays)
            {
                // Each entry is read as "short(key)": s1 is the text between its first "(" and
                // first ")". An entry without parentheses throws and ends the loop in the catch.
                String s1 = s.substring(s.indexOf('(') + 1, s.indexOf(')'));//取括号的值

                Logger.debug("s = " + s1);
                // 北京市 and 内蒙古自治区 keep their ending, so the name only has to start with the key.
                if (province.startsWith(s1))
                {
                    // Later matching entries overwrite earlier ones, so with overlapping keys the
                    // last match in the array wins.
                    province = s.substring(0, s.indexOf('('));
                }
            }

        }
        catch (Exception e)
        {
            Logger.error("获取省份失败！");
            e.printStackTrace();

        }
        Logger.debug("最终返回的是省份是：" + province);
        return province;
    }

}
