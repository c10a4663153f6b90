/*
 * Reply bundling the list of Areas, with their nested provinces, and the list of vehicle brands.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Msg_BWGetGlobalDataRsp {
    public List<Areas> areas;
    public List<VehicleBrands> vehicle_brands;
}
