/*
 * Reservation-timeout push payload; getMsg embeds the vehicle, the park and a duration that
 * getTimeoutStr renders from the timeout in seconds.
 */
package com.pelvano.park.handler.msg.push;

import java.io.Serializable;

/**
 * @function 预约信息
 */
public class JpushContentMsg_Msg_BMReserveParkingNotify implements Serializable {

    public long reserve_id;

    public long park_id;
    public String park_name;

    public String vehicle_sn;

    /**
     * 超时秒数
     */
    public long timeout;

    public String getTitle() {
        return "预约已超时";
    }

    public String getMsg() {

        return String.format("您的%s车牌在%s已超时%s，请及时续费以免影响正常出场，是否立即续费？", vehicle_sn, park_name, getTimeoutStr());

    }


    /**
     * Splits seconds into days, hours and minutes, rounding leftover seconds up to whole minutes:
     * 59 gives "59秒", 3661 gives "1小时2分钟", 90061 gives "1天1小时2分钟", 3599 gives "60分钟", and a
     * negative value gives an empty string.
     */
    public String getTimeoutStr() {

        return timeout < 0 ? ""
                :
                (timeout < 60
                        ? String.format("%d秒", timeout)
                        : (timeout < 3600
                        ? String.format("%d分钟", (int) Math.ceil(timeout / 60f))
                        : (timeout < 3600 * 24
                        ? String.format("%d小时%d分钟", timeout / 3600, (int) Math.ceil((timeout % 3600) / 60f))
                        : String.format("%d天%d小时%d分钟", timeout / 3600 / 24, (timeout % (3600 * 24)) / 3600, (int) Math.ceil((timeout % 3600) / 60f)))));
    }

}
