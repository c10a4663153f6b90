/*
 * Reply with a list of Fee_parking_record entries and a total_count; toString prints the count
 * first, then the list.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_BMGetParkingRecordRsp {

    public List<Fee_parking_record> fee_parking_record;
    public int total_count;

    @Override
    public String toString() {
        return "Msg_BMGetParkingRecordRsp{" +
                "total_count=" + total_count +
                ", fee_parking_record=" + fee_parking_record +
                '}';
    }
}
