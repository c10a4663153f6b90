/*
 * Fee reply with pay_id, the money total, the coupon and wallet parts as longs, and a remark;
 * toString prints all five fields.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBAPPFeeRsp {
    public long pay_id;
    public long money;
    public long coupon_money;
    public long wallet_money;
    public String remark;

    @Override
    public String toString() {
        return "Msg_MBAPPFeeRsp{" +
                "pay_id=" + pay_id +
                ", money=" + money +
                ", coupon_money=" + coupon_money +
                ", wallet_money=" + wallet_money +
                ", remark='" + remark + '\'' +
                '}';
    }
}
