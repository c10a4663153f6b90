/*
 * Payload for a vehicle locked while leaving: the title is fixed, the message names the plate and
 * the park, and JpushExtras offers an unlock button for it.
 */
package com.pelvano.park.handler.msg.push;

import java.io.Serializable;

public class JpushContentMsg_Msg_BMVehicleIllegalOutNotify implements Serializable {
    public long park_id;
    public String park_name;

    public String vehicle_sn;

    public String getTitle() {
        return String.format("车辆已锁");
    }

    public String getMsg() {

        return String.format("您的%s车牌在%s进行出场操作，是否解锁车辆？如非本人操作，请联系停车场相关人员！", vehicle_sn, park_name);

    }

}
