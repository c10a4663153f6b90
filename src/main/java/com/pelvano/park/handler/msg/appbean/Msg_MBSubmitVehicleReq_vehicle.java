package com.pelvano.park.handler.msg.appbean;

import java.io.Serializable;

public class Msg_MBSubmitVehicleReq_vehicle implements Serializable {

    public long vehicle_id;//车辆id
    public String sn;//车牌
    /**
     * Frame and engine numbers default to "--" rather than null when not filled in.
     */
    public String frame_sn = "--";//车架号
    public String engine_sn = "--";//发动机号码
    public int series_id;//车系id
    public int spec_id;//车型id
    public int year;//购买年份
    public long price;//车辆价格
    public int height;//车身高度
    public int size;//车辆尺寸
    public long buy_time;//购买时间
    public int op_flag;//操作标记 包括添加、 更新、 删除
    public String note = "";

    /**
     * Static, so it is shared by all instances and skipped by Java serialization.
     */
    public static Msg_MBSubmitVehicleReq_vehicle vehicles;
}
