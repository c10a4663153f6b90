/*
 * Reply holding total_count and a list of TradeRecords; toString prints both, count first.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_BMGetTradeRecordRsp {

    public int total_count;
    public List<TradeRecords> trade_records;

    @Override
    public String toString() {
        return "Msg_BMGetTradeRecordRsp{" +
                "total_count=" + total_count +
                ", trade_records=" + trade_records +
                '}';
    }
}
