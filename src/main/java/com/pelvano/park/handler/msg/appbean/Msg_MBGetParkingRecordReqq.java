/*
 * Matches Msg_MBGetParkingRecordReq field for field, with the same paging and filters, so a change
 * to one class does not carry over to the other.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBGetParkingRecordReqq {

    public int st=2;
    public int pft= 1;

    public long user_id;
    public String vehicle_sn;
    public long park_id;
    public long parking_id;
    public long row_begin;
    public int row_count;
    public int is_in_park;
    public long out_time_morethan;
    public long out_time_lessthan;
}
