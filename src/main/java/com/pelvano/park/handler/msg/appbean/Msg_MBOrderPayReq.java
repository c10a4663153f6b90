/*
 * Order payment request carrying the record, user, car number, op flag, park, mobile, in and out
 * times and card id, all prefixed order_.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBOrderPayReq {

    public int st=2;
    public int pft =1;

    public long order_record_id;
    public long order_user_id;
    public String order_car_sn;
    public int order_op_flag;
    public long order_park_id;
    public String order_vehicle_mobile;
    public long order_in_time;
    public long order_out_time;
    public long order_card_id;
}
