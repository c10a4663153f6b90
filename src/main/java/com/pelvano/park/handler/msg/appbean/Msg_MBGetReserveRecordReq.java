/*
 * Reserve query by user, record and vehicle, with is_valid preset to 1.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBGetReserveRecordReq {

    public int st=2;
    public int pft=1;
    public long user_id;
    public long record_id;
    public String vehicle_sn;
    public int is_valid = 1;
}
