/*
 * Callback that receives the vehicle whose delete control was tapped.
 */
package com.pelvano.park.adapter;

import com.pelvano.park.handler.msg.appbean.Vehicless;

public interface OnDelVehiclessListener {
    public void onDelVehicless(Vehicless vehicless);
}
