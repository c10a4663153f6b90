/*
 * Reservation order record for a park, with vehicle, timing and payment details, plus helpers that
 * read payment state and expiry. pay_state is compared against the three constants below, and
 * isTimeOut compares out_time with the current UTC time in seconds.
 */
package com.pelvano.park.handler.msg.appbean;

import com.pelvano.park.utils.TimeUtil;

import java.io.Serializable;

public class OrderParks implements Serializable {

    public long record_id;//记录ID
    public long park_id;//车场ID
    public String park_name;//车场名字
    public float latitude;
    public float longitude;
    public long card_id;//月卡ID
    public int card_type;//卡类型
    public String vehicle_sn;//车牌号
    public int parking_state;  //泊车状态
    public int vehicle_type;//车辆类型
    public int vehicle_size;//车辆尺寸
    public String vehicle_mobile;//车主手机号码
    public int pay_state;//支付状态 1未支付 2 已支付 3 支付失败
    public long in_time;//存车时间
    public long out_time;//取车时间
    public long money;//总费用
    public long update_time;//数据最后更新时间
    public long pay_time;
    public long parking_id;

    /**
     * Values for pay_state: 1 is unpaid, 2 is paid and 3 is payment failed.
     */
    public static final int PAY_STATE_NOT = 1;
    public static final int PAY_STATE_OK = 2;
    public static final int PAY_STATE_FAILED = 3;

    @Override
    public String toString() {
        return "OrderParks{" +
                "record_id=" + record_id +
                ", park_id=" + park_id +
                ", park_name='" + park_name + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", card_id=" + card_id +
                ", card_type=" + card_type +
                ", vehicle_sn='" + vehicle_sn + '\'' +
                ", parking_state=" + parking_state +
                ", vehicle_type=" + vehicle_type +
                ", vehicle_size=" + vehicle_size +
                ", vehicle_mobile='" + vehicle_mobile + '\'' +
                ", pay_state=" + pay_state +
                ", in_time=" + in_time +
                ", out_time=" + out_time +
                ", money=" + money +
                ", update_time=" + update_time +
                ", pay_time=" + pay_time +
                ", parking_id=" + parking_id +
                '}';
    }

    /**
     * True only for pay state 2; unpaid, failed or any unknown value all give false.
     */
    public boolean payedOk() {
        return pay_state == PAY_STATE_OK;
    }

    /**
     * Reads out_time as UTC seconds, and the comparison is strict: with out_time 1000, a clock
     * reading of 1000 gives false and 1001 gives true. An unset out_time of 0 counts as timed out.
     */
    public boolean isTimeOut() {
        return TimeUtil.currentUTCSec() > out_time;
    }
}
