/*
 * Request body asking for the vehicle specs within one series.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_WBGetVehicleSpecReq {

    public int st = 2;
    public int pft = 1;
    public int user_id;
    public int serie_id; //车系ID
}
