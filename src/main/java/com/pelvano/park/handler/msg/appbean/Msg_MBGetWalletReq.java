/*
 * Request for a user's wallet summary, keyed by user_id.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBGetWalletReq {

    public int st=2;
    public int pft=1;
    public long user_id;
}
