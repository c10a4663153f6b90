/*
 * One vehicle's record at a park, with its lock flag held as an int code.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_BMGetVehicleLockRecordRsp {

    public static final int STATE_UNLOCK = 1;
    public static final int STATE_LOCK = 2;

    public long park_id;
    public String park_name;
    public long record_id;
    public String vehicle_sn;
    public int is_lock;
    public long in_time;

    /**
     * True only when is_lock is 2; a value of 1, the unset 0 or any other value gives false.
     */
    public boolean isLock() {
        return (is_lock == STATE_LOCK);
    }
}
