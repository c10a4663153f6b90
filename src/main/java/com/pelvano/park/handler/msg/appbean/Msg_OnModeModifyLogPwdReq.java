/*
 * Login password change request holding the user id, the old and new passwords and the session.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_OnModeModifyLogPwdReq {
    public long uid; //用户id
    public String old_pwd;//用户旧密码
    public String new_pwd; //用户新密码
    public String sess;//会话id
    public int st = 2;
    public int pft = 1;
    public String ip = "";
    public String did = "";
}
