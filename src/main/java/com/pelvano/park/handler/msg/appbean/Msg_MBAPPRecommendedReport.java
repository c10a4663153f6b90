/*
 * Report holding a user id, an operation time and a remark, with st and pft preset.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBAPPRecommendedReport {

    public int st=2;
    public int pft=1;
    public long user_id;
    public long op_time;
    public String remark;
}
