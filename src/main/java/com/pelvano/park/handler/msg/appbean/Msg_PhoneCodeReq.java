/*
 * Request body shared by three actions: sending a phone verification code, changing the phone
 * number and setting a login password, with funt holding the function code. Fields start from
 * their defaults, so only the ones a caller sets differ per request, and toString writes every
 * field on one line for logging.
 */
package com.pelvano.park.handler.msg.appbean;

/**
 * @Description 请求发送手机验证码 和 更换手机号 和 设置登录密码
 */
public class Msg_PhoneCodeReq {


    public int funt;//功能
    public String phone;//手机号码
    public int uid;
    public String acc = "";


    public int life = 1200;
    public String sess;
    public int st = 2;
    public int pft = 1;
    public String ip = "";
    public String did = "";


    @Override
    public String toString() {
        return "Msg_PhoneCodeReq{" +
                "funt=" + funt +
                ", phone='" + phone + '\'' +
                ", uid=" + uid +
                ", acc='" + acc + '\'' +
                ", lefe=" + life +
                ", sess='" + sess + '\'' +
                ", st=" + st +
                ", pft=" + pft +
                ", ip='" + ip + '\'' +
                ", did='" + did + '\'' +
                '}';
    }
}
