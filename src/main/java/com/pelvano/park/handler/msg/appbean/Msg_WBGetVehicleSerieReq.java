/*
 * Request body asking for the vehicle series of one brand.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_WBGetVehicleSerieReq {
    public long user_id;
    public int vbrand_id;
    public int st = 2;
    public int pft = 1;
}
