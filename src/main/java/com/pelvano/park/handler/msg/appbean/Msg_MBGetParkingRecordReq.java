/*
 * Paged parking record query: row_begin and row_count select the page, and the other fields filter
 * by vehicle, park, record, is_in_park and an out-time range.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBGetParkingRecordReq {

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
