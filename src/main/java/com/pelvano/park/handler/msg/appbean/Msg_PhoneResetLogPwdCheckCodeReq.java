/*
 * Request body for checking a verification code when a login password is reset by phone.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_PhoneResetLogPwdCheckCodeReq {

    public String sess ;//会话id
    public String vcd;//验证码
    public String acc; //手机号
    public int st = 2;
    public int pft = 1;
    public String ip = "";
    public String did = "";
}
