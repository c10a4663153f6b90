/*
 * Request body asking for global data for one user.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_WBGetGlobalDataReq {

    public int st = 2;
    public int pft = 1;
    public long user_id;
}
