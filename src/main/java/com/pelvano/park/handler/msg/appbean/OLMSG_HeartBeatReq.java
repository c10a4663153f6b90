package com.pelvano.park.handler.msg.appbean;

public class OLMSG_HeartBeatReq {


    public long uid;	//用户ID
    /**
     * gp, pdt and pft all default to 1.
     */
    public int gp = 1;	//上报地点类型
    public int pdt = 1;  //客户端类型
    public int pft = 1;	//数据加密方式

}
