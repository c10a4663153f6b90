/*
 * Request body carrying a user's list of vehicles to submit in one call.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_MBSubmitVehicleReq {

    public int st = 2;
    public int pft = 1;
    public long user_id;//用户id
    public List<Msg_MBSubmitVehicleReq_vehicle> vehicles;
}
