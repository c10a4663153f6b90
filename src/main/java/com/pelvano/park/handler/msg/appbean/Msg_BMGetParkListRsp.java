/*
 * Reply holding a list of Parks; the list is null until it is assigned.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_BMGetParkListRsp {

    public List<Parks> parks;


}
