/*
 * Login reply with account, sign, a numeric uid and profile fields such as email, phone, nick, url
 * and sex.
 */
package com.pelvano.park.handler.msg.appbean;

public class Msg_AccNormalLogRsp {

    public String acc;
    public String sign;
    public int uid;

    public String email;

    public String phone;

    public String nick;
    public String url;
    public int sex;

}
