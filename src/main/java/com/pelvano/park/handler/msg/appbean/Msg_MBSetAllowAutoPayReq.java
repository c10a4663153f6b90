/*
 * Request body for turning a user's automatic payment on or off.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBSetAllowAutoPayReq {

    public long user_id; //用户id
    public int allow_auto_pay;//1表示开启自动付费
    public int st = 2;
    public int pft = 1;
}
