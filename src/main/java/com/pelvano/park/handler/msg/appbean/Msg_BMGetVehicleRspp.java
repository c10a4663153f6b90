/*
 * Serializable reply holding a list of Vehicless entries.
 */
package com.pelvano.park.handler.msg.appbean;

import java.io.Serializable;
import java.util.List;

public class Msg_BMGetVehicleRspp implements Serializable {

    private static Msg_BMGetVehicleRspp msg_BMGetVehicleRspp;

    public List<Vehicless> vehicles;

}
