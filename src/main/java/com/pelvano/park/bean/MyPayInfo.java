/*
 * Carries one payment's details, such as the record, park, card, entry and exit times, and contact
 * phone, along with integer codes for the kind of payment. toString renders every field for
 * logging, and the static constants give the payment kinds their numbers.
 */
package com.pelvano.park.bean;

import java.io.Serializable;

public class MyPayInfo implements Serializable {
    public long id;//记录id
    public String sn;
    public String parkName;
    public long enable_time;//入场时间
    public long disable_time;//离场时间
    public long park_id;//停车场id
    public long card_id;//会员卡id
    public int payType;
    public long payId;
    public int pmct_max_month_advance;
    public String s;
    public int myPayType;
    public String phone;
    @Override
    public String toString() {
        // Lists all fields, starting with myPayType, and puts string values in single quotes so
        // that null and empty values can be told apart.
        return "MyPayInfo{" +
                "myPayType=" + myPayType +
                ", sn='" + sn + '\'' +
                ", parkName='" + parkName + '\'' +
                ", enable_time=" + enable_time +
                ", disable_time=" + disable_time +
                ", park_id=" + park_id +
                ", id=" + id +
                ", payType=" + payType +
                ", payId=" + payId +
                ", phone='" + phone + '\'' +
                ", card_id=" + card_id +
                ", s='" + s + '\'' +
                ", pmct_max_month_advance=" + pmct_max_month_advance +
                '}';
    }

    /**
     * The codes run consecutively from 2221 to 2226, and each comment gives the payment kind it
     * stands for. Code that compares against these values must use these exact numbers.
     */
    public static final int pay_type_outpay = 2221;//离场缴费
    public static final int pay_type_mon_renew = 2222;//月卡续费
    public static final int pay_type_mon_normal = 2223;//包月开通
    public static final int pay_type_order = 2224;//预约缴费
    public static final int pay_type_appoint=2225;//取车预约
    public static final int pay_type_order_renew=2226;//扣除预约缴费


}
