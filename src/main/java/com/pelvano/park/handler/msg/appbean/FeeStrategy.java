/*
 * Describes one fee rule of a park, selected by card type, day type, time window, total time range
 * and vehicle size. The per-unit fees are packed into the string unit_time_fee_set, and
 * Msg_BMGetParkInfoRsp carries a list of these rules.
 */
package com.pelvano.park.handler.msg.appbean;

public class FeeStrategy {
    public long pfs_id;
    public long pct_id;
    public int vehicle_card_type;
    public int total_time_min;
    public int total_time_max;
    public int day_type;
    public long begin_time;
    public long end_time;
    public int vehicle_size;
    public String unit_time_fee_set;
    public int fee_section_type;

    @Override
    public String toString() {
        // Lists every field except pct_id, so log lines do not show which card type the rule
        // belongs to.
        return "FeeStrategy{" +
                "pfs_id=" + pfs_id +
                ", vehicle_card_type=" + vehicle_card_type +
                ", total_time_min=" + total_time_min +
                ", total_time_max=" + total_time_max +
                ", day_type=" + day_type +
                ", begin_time=" + begin_time +
                ", end_time=" + end_time +
                ", vehicle_size=" + vehicle_size +
                ", unit_time_fee_set='" + unit_time_fee_set + '\'' +
                ", fee_section_type=" + fee_section_type +
                '}';
    }
}
