/*
 * Wallet summary: balance, counts and totals for payments and recharges, a coupon count and total,
 * an auto-pay flag and frozen money. money and wallet_frozen_money are doubles while the totals
 * are longs, so sums across them are carried out in double.
 */
package com.pelvano.park.handler.msg.appbean;

import java.io.Serializable;

public class Msg_BMGetWalletRsp implements Serializable {


    public double money;
    public int pay_count;
    public long pay_money;
    public int recharge_count;
    public long recharge_money;
    public int coupon_count;
    public long coupon_money;
    public int allow_auto_pay;
    public int update_time;
    public double wallet_frozen_money;


    /**
     * Prints every field in declaration order.
     */
    @Override
    public String toString() {
        return "Msg_BMGetWalletRsp{" +
                "money=" + money +
                ", pay_count=" + pay_count +
                ", pay_money=" + pay_money +
                ", recharge_count=" + recharge_count +
                ", recharge_money=" + recharge_money +
                ", coupon_count=" + coupon_count +
                ", coupon_money=" + coupon_money +
                ", allow_auto_pay=" + allow_auto_pay +
                ", update_time=" + update_time +
                ", wallet_frozen_money=" + wallet_frozen_money +
                '}';
    }
}
