/*
 * Wraps an analytics service. init configures and starts it, and onResume and onPause pass each
 * activity's lifecycle to StatService. getUmDeviceInfo builds a JSON device identifier, which init
 * only logs. The start and lifecycle calls are wrapped so their exceptions do not reach the
 * caller, and the reportError methods have empty bodies.
 */
package com.pelvano.park.analytics;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.constant.RuntimeFlags;
import com.pelvano.park.utils.Logger;

import org.json.JSONObject;

public class AnalyticsUtil {
    /**
     * 初始化分析系统
     */
    public static void init(Context context) {
        Logger.debug("AnalyticsUtil", getUmDeviceInfo(context));

        // Debug output follows RuntimeFlags.forceUpdating, crashes are captured automatically, and
        // data is sent on app launch.
        StatConfig.setDebugEnable(RuntimeFlags.forceUpdating);
        StatConfig.setAutoExceptionCaught(true);
        StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
        try {
            // Started with the application instance rather than the context passed in; any
            // exception is logged and swallowed.
            StatService.startStatService(BaseApplication.instance, "YOUR_MTA_APP_KEY", "2.0.4");
        } catch (Exception e) {
            Logger.error("AnalyticsUtil", e);
        }
    }

    /**
     * 上报异常
     */
    public static void reportError(Context context, Throwable thr) {
    }

    /**
     * 上报错误信息
     */
    public static void reportError(Context context, String error) {
    }

    /**
     * 跟踪Activity的生命周期
     */
    public static void onResume(Activity activity) {
        // Exceptions are swallowed so a tracking failure cannot break the activity's resume;
        // onPause should be called from the same activity to pair with it.
        try {
            StatService.onResume(activity);
            Logger.debug("AnalyticsUtil", "onResume, " + activity.getClass().getName());
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * 跟踪Activity的生命周期
     */
    public static void onPause(Activity activity) {
        try {
            StatService.onPause(activity);
            Logger.debug("AnalyticsUtil", "onPause, " + activity.getClass().getName());
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Chooses an id by fallback, first the telephony device id, then the Wi-Fi MAC, then
     * ANDROID_ID, and returns the MAC and the chosen id together as a JSON string.
     */
    public static String getUmDeviceInfo(Context context) {
        String device_id = null;
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // This needs phone-state permission; a SecurityException or a missing service falls
            // into the catch, and the method returns null.
            device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            // Android's JSONObject.put removes the key when the value is null, so a null MAC
            // leaves "mac" out of the output.
            json.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);
            device_id = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null rather than a partial JSON string.
            device_id = null;
        }
        return device_id;
    }
}
