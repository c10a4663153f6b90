/*
 * Password reset request with sess, auth_key and new_pwd; ip and did start as empty strings and
 * are not filled in here.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_CodeKeyResetNewLogPwdReq {

    public int st = 2;
    public int pft = 1;
    public String ip = "";
    public String did = "";

    public String sess;
    public String auth_key;
    public String new_pwd;
}
