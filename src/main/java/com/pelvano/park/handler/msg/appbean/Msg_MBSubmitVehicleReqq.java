/*
 * Same shape as the vehicle submit request: a user id plus the vehicle list.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_MBSubmitVehicleReqq {

    public int st = 2;
    public int pft = 1;

    public long user_id;//用户id
    public List<Msg_MBSubmitVehicleReq_vehicle> vehicles;
}
