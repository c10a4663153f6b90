/*
 * Reply type with no fields, so an instance carries no data.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_BWGetVehicleSpecRsp {


}
