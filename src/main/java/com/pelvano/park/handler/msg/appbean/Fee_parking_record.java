/*
 * Groups one vehicle's stay at a park: the park and vehicle identity, an optional reserve with its
 * in and out times, and two lists holding the parking records and the fee records.
 * Msg_BMGetParkingRecordRsp returns a list of these.
 */
package com.pelvano.park.handler.msg.appbean;

import java.io.Serializable;
import java.util.List;

public class Fee_parking_record implements Serializable{

    public long park_id;
    public String park_name;
    public String address;
    public String vehicle_sn;
    public long reserve_id;
    public long reserve_in_time;
    public long reserve_out_time;
    public List<ParkingRecords> parking_records;
    public List<Fee_records> fee_records;


    @Override
    public String toString() {
        // Prints the park, the vehicle, the reserve id and parking_records; the reserve times and
        // fee_records are left out.
        return "Fee_parking_record{" +
                "park_id=" + park_id +
                ", park_name='" + park_name + '\'' +
                ", address='" + address + '\'' +
                ", vehicle_sn='" + vehicle_sn + '\'' +
                ", reserve_id=" + reserve_id +
                ", parking_records=" + parking_records +
                '}';
    }
}
