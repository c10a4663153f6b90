/*
 * One fee line with record and pay type codes, plus the money and coupon amounts as longs;
 * Fee_parking_record holds a list of these.
 */
package com.pelvano.park.handler.msg.appbean;

import java.io.Serializable;

public class Fee_records implements Serializable {

    public int record_type;
    public int pay_type;
    public long money;
    public long coupon_money;

    @Override
    public String toString() {
        return "Fee_records{" +
                "record_type=" + record_type +
                ", pay_type=" + pay_type +
                ", money=" + money +
                ", coupon_money=" + coupon_money +
                '}';
    }
}
