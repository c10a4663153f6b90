/*
 * Registration request with phone, vcd and password. acc and ip start as empty strings, and did is
 * filled in from SystemInfo.getDid each time an object is constructed.
 */
package com.pelvano.park.handler.msg.appbean;

import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.SystemInfo;

public class Msg_AccRegReq {
    public int st = 2;
    public int pft = 1;
    public String acc = "";
    public String phone;
    public String vcd;
    public String pwd;
    public String ip = "";
    public String did = SystemInfo.getDid(AppContext.getContext());

}
