/*
 * Per-weekday time slot with an open state and entry and reserve permissions.
 */
package com.pelvano.park.handler.msg.appbean;

class TimeslotSetting {

    public String weekday;//星期
    public long begin_time;
    public long end_time;
    public int open;
    public int permit_nocard;// 是否允许免卡车主进出
    public int permit_proxy_reserve;

}
