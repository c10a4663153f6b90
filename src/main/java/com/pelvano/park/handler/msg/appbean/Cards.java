/*
 * Describes one parking card held by a user: the park, the card type fields prefixed pct_, holder
 * details, a validity window and the bound vehicle numbers. Three checks read these fields:
 * isMonthCard compares the kind with CARD_TYPE_MONTH, isStateNormal compares the state with
 * STATE_NORMAL, and isTimeOut compares the time from TimeUtil with disable_time. The class
 * implements Serializable, so a card can be passed on in serialized form.
 */
package com.pelvano.park.handler.msg.appbean;

import com.pelvano.park.utils.TimeUtil;

import java.io.Serializable;
import java.util.List;

public class Cards implements Serializable{

    public long id;
    public long park_id;
    public String park_name;
    public int permit_month_card_renew;
    public float latitude;
    public float longitude;
    public int pct_id;
    public int pct_kind;
    public String pct_name;
    public long pct_month_fee;
    public int pct_max_month_advance;
    public int state;
    public String user_name;
    public String mobile;
    public String user_addr;
    public String remark;
    public long enable_time;
    public long disable_time;
    public long apply_type;
    public long apply_time;
    public long update_time;
    public int parking_spaces;
    public List<String> vehicle_sn_list;


    /**
     * True only when pct_kind is 1, so a card of kind 2 (CARD_TYPE_PU) or an unset kind of 0 gives
     * false.
     */
    public boolean isMonthCard() {
        return CARD_TYPE_MONTH == pct_kind;
    }

    /**
     * True only when state is 2, so a new object with state 0 counts as not normal.
     */
    public boolean isStateNormal() {
        return  STATE_NORMAL == state;
    }

    /**
     * Uses a strict greater-than against disable_time: with disable_time 1000, a current value of
     * 1000 gives false and 1001 gives true. An unset disable_time of 0 reads as timed out for any
     * positive current time.
     */
    public boolean isTimeOut() {
        long time = TimeUtil.currentUTCSec();

        return (time > disable_time);
    }

    /**
     * Values matched against pct_kind; no method in this class tests for CARD_TYPE_PU.
     */
    static public final int CARD_TYPE_MONTH              =1;
    static public final int CARD_TYPE_PU                     =2;

    /**
     * The only state value that isStateNormal accepts.
     */
    static public final int STATE_NORMAL                  = 2;




    @Override
    public String toString() {
        // Also prints the three static constants, so every card's output ends with the same fixed
        // values.
        return "Cards{" +
                "id=" + id +
                ", park_id=" + park_id +
                ", park_name='" + park_name + '\'' +
                ", permit_month_card_renew=" + permit_month_card_renew +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", pct_id=" + pct_id +
                ", pct_kind=" + pct_kind +
                ", pct_name='" + pct_name + '\'' +
                ", pct_month_fee=" + pct_month_fee +
                ", pct_max_month_advance=" + pct_max_month_advance +
                ", state=" + state +
                ", user_name='" + user_name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", user_addr='" + user_addr + '\'' +
                ", remark='" + remark + '\'' +
                ", enable_time=" + enable_time +
                ", disable_time=" + disable_time +
                ", apply_type=" + apply_type +
                ", apply_time=" + apply_time +
                ", update_time=" + update_time +
                ", parking_spaces=" + parking_spaces +
                ", vehicle_sn_list=" + vehicle_sn_list +
                ", CARD_TYPE_MONTH=" + CARD_TYPE_MONTH +
                ", CARD_TYPE_PU=" + CARD_TYPE_PU +
                ", STATE_NORMAL=" + STATE_NORMAL +
                '}';
    }


}
