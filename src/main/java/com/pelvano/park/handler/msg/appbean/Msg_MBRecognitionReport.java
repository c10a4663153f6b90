/*
 * Report of one recognition event: user, vehicle, park, inout_type, recognition_sn,
 * recognition_time and inout_num.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBRecognitionReport {

    public long user_id;
    public String vehicle_sn;
    public int inout_type;
    public long park_id;
    public int recognition_sn;
    public long recognition_time;
    public int inout_num;
    public int st=2;
    public int pft=1;
}
