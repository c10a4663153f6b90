/*
 * Same shape as AppConfig, except that its data list holds Long values instead of Recharge
 * entries.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class AppConfigg {

    public int type;
    public List<Long> data;


}
