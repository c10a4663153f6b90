/*
 * Renewal request for a card_id, carrying a disable_time.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBRenewParkCardReq {

    public int st=2;
    public int pft=1;

    public long user_id;
    public long card_id;
    public long disable_time;
}
