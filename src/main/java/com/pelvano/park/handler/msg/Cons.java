package com.pelvano.park.handler.msg;

public interface Cons
{
    //在线
    public int online = 2;

    //离线
    public int offline = 1;

    //必须验证信息
    public int cert = 1;

    //用gps信息定位
    public int gp = 1;

    //终端类型-安卓
    public int pdt = 1;

    //瘦客户端类型-停车场pad app端
    public int st_app = 2;

    //瘦客户端版本类型-安卓底下v1平台
    public int pft_android = 1;

    //默认版本类型
    public int pft = 1;

    public   String HELLOYIMIYUN = "HELLOACME";
}
