/*
 * Online or offline status report sent for a user.
 */
package com.pelvano.park.handler.msg.appbean;

import com.pelvano.park.utils.SystemInfo;
import com.pelvano.park.utils.TimeUtil;

public class OnlineOrOffline {

    public int gp = 1;//上报地点类型
    public int pdt = 1;//客户端类型
    public int pft = 1;//数据加密方式
    public int state;//状态

    /**
     * The session value and client version are taken when the object is built, not when it is
     * sent.
     */
    public long sess = TimeUtil.currentUTCMillis();//当前（时间戳）
    public long uid; //用户id
    public String tkn = "";//令牌
    public int cert = 1;//证书id
    public String clt_ver = SystemInfo.getAppVersionName();//客户端版本号
}
