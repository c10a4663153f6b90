/*
 * Request naming the card_id to delete and the user_id, with st and pft preset.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBDelParkCardReq {

    public int st=2;
    public int pft =1;

    public long card_id;
    public long user_id;
}
