/*
 * Order lookup by user, record and vehicle, with every field prefixed get_order_.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBGetOrderPayReq {

    public int st = 2;
    public int pft = 1;

    public long get_order_user_id;
    public long get_order_record_id;
    public String get_order_vehicle_sn;

}
