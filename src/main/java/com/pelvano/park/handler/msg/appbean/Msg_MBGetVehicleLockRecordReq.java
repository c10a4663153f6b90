/*
 * Request for a user's vehicle lock records.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBGetVehicleLockRecordReq {

    public int st=2;
    public int pft=1;

    public long user_id;
}
