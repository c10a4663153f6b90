/*
 * Push payload for a parking payment whose title depends on notify_type and pay_state together;
 * getMsg reuses the title, and toString lists every field for logs.
 */
package com.pelvano.park.handler.msg.push;

import java.io.Serializable;

public class JpushContentMsg_Msg_BMParkPaidNotify implements Serializable {

    public int notify_type;// 1为钱包自动扣款 4为现场支付

    /**
     * Only notify_type and pay_state affect the text; JpushExtras passes the whole parsed object,
     * including these other fields, to ChargeNotificationsUI.
     */
    public int pay_type;

    public long record_id;

    public String merchant_name;
    public String park_name;

    public String vehicle_sn;

    public long pay_time;

    public int pay_state;// 1为支付中 2为完成 3为异常/错误

    public long money;
    public long coupon_money;

    public String remark;

    /**
     * Only notify_type 1 or 4 combined with pay_state 1, 2 or 3 produces text; any other pair,
     * e.g. notify_type 2, returns an empty string.
     */
    public String getTitle() {

        if (notify_type == 1) {
            if (pay_state == 1) {
                // String.format with no arguments returns the literal unchanged.
                return String.format("您通过钱包自动扣款未完成支付");
            }
            if (pay_state == 2) {
                return String.format("您通过钱包自动扣款支付成功");
            }
            if (pay_state == 3) {
                return String.format("您通过钱包自动扣款支付失败");
            }

        } else if (notify_type == 4) {
            if (pay_state == 1) {
                return String.format("您通过现场支付未完成");
            }
            if (pay_state == 2) {
                return String.format("您通过现场支付成功");
            }
            if (pay_state == 3) {
                return String.format("您通过现场支付失败");
            }
        }
        return "";

    }

    public String getMsg() {
        return getTitle();
    }

    @Override
    public String toString() {
        return "JpushContentMsg_Msg_BMParkPaidNotify{" +
                "notify_type=" + notify_type +
                ", pay_type=" + pay_type +
                ", record_id=" + record_id +
                ", merchant_name='" + merchant_name + '\'' +
                ", park_name='" + park_name + '\'' +
                ", vehicle_sn='" + vehicle_sn + '\'' +
                ", pay_time=" + pay_time +
                ", pay_state=" + pay_state +
                ", money=" + money +
                ", coupon_money=" + coupon_money +
                ", remark='" + remark + '\'' +
                '}';
    }
}
