/*
 * Park search by keyword and coordinates, with opt and an int user_id rather than the long ids
 * used elsewhere.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_MBGetParkListReq {

    public int st=2;
    public int pft=1;
    public String keyword;
    public float longitude;
    public float latitude;
    public int opt;
    public int user_id;
}
