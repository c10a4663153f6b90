/*
 * Pairs a recharge amount with a gift amount, both held as longs, and renders them for logging.
 */
package com.pelvano.park.bean;

public class Recharge {
    public long gift_money;
    public long recharge;


    @Override
    public String toString() {
        return "Recharge{" +
                "gift_money=" + gift_money +
                ", recharge=" + recharge +
                '}';
    }
}
