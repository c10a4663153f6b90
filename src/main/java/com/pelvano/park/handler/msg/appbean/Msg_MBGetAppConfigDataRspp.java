/*
 * Reply holding a list of AppConfigg entries, each of which carries Long data values.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_MBGetAppConfigDataRspp {

    public List<AppConfigg> config;
}
