package com.pelvano.park.handler.msg.appbean;

/**
 * Same fields as Msg_MBSubmitReserveReq, without the op_flag constants defined there.
 */
public class Msg_MBSubmitReserveReqq {

    public long record_id;//预留单记录id
    public long park_id;//总存车场ID
    public long user_id;//用户id
    public long card_id;//卡ID
    public String vehicle_sn;//车牌
    public String vehicle_mobile;//车主手机号码
    public long in_time;//存车时间
    public long out_time;//取车时间

    public int op_flag;//操作标记 包括添加、 更新、 删除

    public int st = 2;
    public int pft = 1;
}
