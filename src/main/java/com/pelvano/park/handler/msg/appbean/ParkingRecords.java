/*
 * Serializable parking billing record holding entry and exit times, vehicle type and size, the
 * amount paid and the coupon amount.
 */
package com.pelvano.park.handler.msg.appbean;

import java.io.Serializable;

public class ParkingRecords implements Serializable {

    public long parking_id;

    public long in_time;
    public long out_time;
    public int vehicle_type;
    public int vehicle_size;
    public long pay_money;
    public long coupon_money;

    /**
     * Prints each field in declaration order, for logs and debugging.
     */
    @Override
    public String toString() {
        return "ParkingRecords{" +
                "parking_id=" + parking_id +
                ", in_time=" + in_time +
                ", out_time=" + out_time +
                ", vehicle_type=" + vehicle_type +
                ", vehicle_size=" + vehicle_size +
                ", pay_money=" + pay_money +
                ", coupon_money=" + coupon_money +
                '}';
    }
}
