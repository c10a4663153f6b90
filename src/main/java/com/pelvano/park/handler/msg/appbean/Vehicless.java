/*
 * Vehicle record as the server sends it, plus static helpers that keep one default vehicle both in
 * a static field and as JSON in shared preferences under a fixed key. Saving sets the static field
 * and then writes the JSON. Reading uses the static field and loads from preferences only while
 * that field is null. Clearing removes the stored key and then the static field.
 * checkHasDefaultVehicle builds on the read path and can open the vehicle manager screen when no
 * valid default exists.
 */
package com.pelvano.park.handler.msg.appbean;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.ui.me.CarsManagerUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.SharedPrefs;

import java.io.Serializable;

public class Vehicless implements Serializable {

    // 本地缓存的默认车辆
    public static Vehicless vehicles;

    public long vehicle_id;//车辆ID
    public String sn;//车牌号码
    public String frame_sn;//车架号
    public String engine_sn;//发动机号
    public int serie_id;//车系ID
    public int spec_id;

    public int year;//购买年份
    public int state;//状态
    public long price;//购车价格
    public int height;//车身高度
    public long buy_time;//购买时间
    public long create_time;//生成时间
    public String spec_name;
    public String serie_name;
    public String note;
    public String serie_img_url;
    public long update_time;//更新时间
    public int op_flag;
    public int size;

    public static boolean saveDefaultVehicles(Vehicless vehicles) {
        boolean saved;
        try {
            // The static field is set before the write, so if the write throws, the field still
            // holds the new vehicle while false is returned.
            Vehicless.vehicles = vehicles;
            SharedPrefs.save("SAVE_Default_Select_CAR", JSON.toJSONString(Vehicless.vehicles));
            saved = true;
        } catch (Exception e) {
            Logger.d(e.toString());
            saved = false;
        }
        return saved;
    }

    public static boolean clearDefaultVehicles() {
        boolean cleared;
        try {
            // Preferences are cleared first; if that throws, the static field keeps the old
            // vehicle and false is returned.
            SharedPrefs.clear("SAVE_Default_Select_CAR");
            vehicles = null;
            cleared = true;
        } catch (Exception e) {
            Logger.d(e.toString());
            cleared = false;
        }
        return cleared;
    }

    public static Vehicless getLocalDefaultVehicles() {
        // Loads only while the static field is null, so a load that fails or yields null is tried
        // again on the next call.
        if (vehicles == null) {
            try {
                vehicles = JSON.parseObject(SharedPrefs.load("SAVE_Default_Select_CAR"), Vehicless.class);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
        return vehicles;
    }

    public boolean isValid() {
        // A plate counts as valid only when it is longer than two characters: "AB" fails and "ABC"
        // passes.
        return !TextUtils.isEmpty(sn) && sn.length() > 2;
    }

    public static boolean isDefault(String sn) {
        // The first call fills the static field, which is why vehicles.sn can be read right after
        // it.
        return getLocalDefaultVehicles() != null && TextUtils.equals(sn, vehicles.sn);
    }

    @Override
    public String toString() {
        return "Vehicless{" +
                "vehicle_id=" + vehicle_id +
                ", sn='" + sn + '\'' +
                ", frame_sn='" + frame_sn + '\'' +
                ", engine_sn='" + engine_sn + '\'' +
                ", serie_id=" + serie_id +
                ", spec_id=" + spec_id +
                ", year=" + year +
                ", state=" + state +
                ", price=" + price +
                ", height=" + height +
                ", buy_time=" + buy_time +
                ", create_time=" + create_time +
                ", spec_name='" + spec_name + '\'' +
                ", serie_name='" + serie_name + '\'' +
                ", note='" + note + '\'' +
                ", serie_img_url='" + serie_img_url + '\'' +
                ", update_time=" + update_time +
                ", op_flag=" + op_flag +
                ", size=" + size +
                '}';
    }

    // 没有有效的默认车辆时，按需跳转到车辆管理页
    public static boolean checkHasDefaultVehicle(Context context, boolean goToManager) {
        boolean hasDefault;
        // The second call returns the field cached by the first.
        if (getLocalDefaultVehicles() != null && getLocalDefaultVehicles().isValid()) {
            hasDefault = true;
        } else {
            hasDefault = false;
        }
        if (!hasDefault && goToManager) {
            ActivityUtils.goToActivityFromBottom2Top(context, CarsManagerUI.class);
        }
        return hasDefault;
    }
}
