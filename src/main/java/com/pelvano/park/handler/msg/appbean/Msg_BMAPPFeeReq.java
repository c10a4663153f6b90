/*
 * Fee request for one record, park and vehicle, with the card window, a coupon id and a pay type.
 * pft is a long here, and vehicle_size defaults to 1.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_BMAPPFeeReq {

    public int st=2;
    public long pft= 1;

    public long user_id;
    public long record_id;
    public long park_id;
    public String vehicle_sn;
    public int vehicle_size=1;
    public long card_enable_time;
    public long card_disable_time;
    public long coupon_id;
    public int pay_type;
}
