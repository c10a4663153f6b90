/*
 * Pay request naming a pay_id and a user_id, with st and pft preset to 2 and 1.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBAppPayReq {

    public int st=2;
    public int pft =1;

    public long pay_id;
    public long user_id;
}
