/*
 * Reply holding a list of OrderParks under the camel-case field orderParks.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_BMGetOrderPayRsp {
    public List<OrderParks>orderParks;

}
