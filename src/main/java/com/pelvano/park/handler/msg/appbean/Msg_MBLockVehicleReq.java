/*
 * Lock or unlock request for one vehicle. is_lock takes UNLOCK (1) or LOCK (2), the same numbers
 * Msg_BMGetVehicleLockRecordRsp uses for its states.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBLockVehicleReq {

    public static final int UNLOCK = 1;
    public static final int LOCK = 2;

    public int st = 2;
    public int pft = 1;
    public long user_id;
    public String vehicle_sn;
    public int is_lock;

    @Override
    public String toString() {
        // Prints user_id and is_lock inside quotes even though both are numbers.
        return "Msg_AccNormalLogReq{" +
                "st=" + st +
                ", pft=" + pft +
                ", user_id='" + user_id + '\'' +
                ", vehicle_sn='" + vehicle_sn + '\'' +
                ", is_lock='" + is_lock + '\'' +
                '}';
    }
}
