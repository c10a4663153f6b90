/*
 * Request for one park's details, identified by park_id and user_id.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBGetParkInfoReq {

    public int st=2;
    public int pft=1;
    public long park_id;
    public long user_id;
}
