/*
 * Plain payment-notice data holder with the same fields as the push payment class plus park_id; it
 * has no behavior.
 */
package com.pelvano.park.handler.msg.push;

import java.io.Serializable;

/**
 * @function 收款通知
 */

public class Msg_BMParkPaidNotify implements Serializable {

    public int notify_type;

    public int pay_type;

    public long record_id;

    /*商户名称*/
    public String merchant_name;

    /*停车场名称*/
    public String park_name;

    /*车牌号*/
    public String vehicle_sn;

    /*支付时间*/
    public long pay_time;

    /**
     * Stored as long, unlike the int pay_state that JpushContentMsg_Msg_BMParkPaidNotify.getTitle
     * switches on.
     */
    public long pay_state;

    /*实际支付的金额*/
    public long money;

    /*抵用券获支付券抵扣的金额*/
    public long coupon_money;

    /*备注*/
    public String remark;

    public long park_id;
}
