/*
 * Reply holding a list of Series entries.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_BWGetVehicleSerieRsp {

    public List<Series> series;
}
