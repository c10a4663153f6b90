/*
 * Pairs a billing id with a park id; the empty constructor leaves both at zero.
 */
package com.pelvano.park.handler.msg.appbean;

public class ParkingRecordss {

    public long parking_id;//计费ID
    public long park_id;//车场ID

    public ParkingRecordss() {

    }

    public ParkingRecordss(long parking_id, long park_id) {
        this.parking_id = parking_id;
        this.park_id = park_id;
    }
}
