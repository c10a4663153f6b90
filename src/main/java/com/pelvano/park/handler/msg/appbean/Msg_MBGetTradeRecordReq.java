/*
 * Paged trade query with row_begin and row_count as ints; both trade time bounds start at 0.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBGetTradeRecordReq {

    public int st=2;
    public int pft =1;
    public int row_begin;
    public int row_count;
    public long user_id;
    public int trade_time_morethan=0;
    public int trade_time_lessthan=0;
}
