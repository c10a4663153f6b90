/*
 * Park, record, vehicle and type fields, all prefixed appMPay_, with no st or pft fields.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBAppPayMReq {

    public long appMPay_park_id;
    public long appMPay_record_id;
    public String appMPay_vehicle_sn;
    public int appMPay_type;
}
