/*
 * Card query for one user. card_id is a boxed Long that stays null when unset, and state defaults
 * to 10.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBGetParkCardReq {

    public int st=2;
    public int pft =1;

    public Long card_id;
    public long user_id;
    public int state=10;
}
