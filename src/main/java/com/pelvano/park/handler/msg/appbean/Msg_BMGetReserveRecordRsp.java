/*
 * Reply listing reserve records, using the OrderParks type for each entry.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_BMGetReserveRecordRsp {

    public List<OrderParks> reserve_record;
}
