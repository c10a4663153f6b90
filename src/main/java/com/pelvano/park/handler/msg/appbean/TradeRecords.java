/*
 * One trade entry: when it happened, the amount, the trade type and the payment type.
 */
package com.pelvano.park.handler.msg.appbean;

public class TradeRecords {

    public long time;//交易时刻
    public long money;//交易金额
    public int type;
    public int pay_type;
}
