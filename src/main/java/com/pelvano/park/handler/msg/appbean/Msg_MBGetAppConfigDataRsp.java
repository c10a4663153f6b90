/*
 * Reply holding a list of AppConfig entries; toString prints each entry through
 * AppConfig.toString.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_MBGetAppConfigDataRsp {

    public List<AppConfig> config;

    @Override
    public String toString() {
        return "Msg_MBGetAppConfigDataRsp{" +
                "config=" + config +
                '}';
    }
}
