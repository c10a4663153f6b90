/*
 * Serializable description of a parking lot: its location, capacity, fee settings and flags for
 * card-free entry, reserving for others and monthly card renewal.
 */
package com.pelvano.park.handler.msg.appbean;

import java.io.Serializable;

public class Parks implements Serializable {

    public long park_id;//车场ID
    public String name;//车场名称
    public int type;//车场类型
    public int estate_type;//小区(楼盘)类别
    public String address;//车场地址
    public float latitude;
    public float longitude;
    public int space_count;//总车位数
    public int left_space;//剩余车位数量
    public int channel;//车场通道数量
    /**
     * The fee rates arrive as a single string and are kept unparsed here.
     */
    public String unit_time_fee_set;// 车场费率
    /**
     * The three permit fields are plain ints, and this class never interprets their values.
     */
    public int permit_nocard;// 免卡车主是否允许进出车场
    public int permit_proxy_reserve; // 是否允许车主给别人预留车位
    public int permit_month_card_apply; //终端用户是否允许月卡续费申请


    /**
     * Lists every field except channel, so the channel count never shows in log output.
     */
    @Override
    public String toString() {
        return "Parks{" +
                "park_id=" + park_id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", estate_type=" + estate_type +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", space_count=" + space_count +
                ", left_space=" + left_space +
                ", unit_time_fee_set='" + unit_time_fee_set + '\'' +
                ", permit_nocard=" + permit_nocard +
                ", permit_proxy_reserve=" + permit_proxy_reserve +
                ", permit_month_card_apply=" + permit_month_card_apply +
                '}';
    }
}
