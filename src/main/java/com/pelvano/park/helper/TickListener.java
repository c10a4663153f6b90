/*
 * Callback interface with a single no-argument onTick method.
 */
package com.pelvano.park.helper;

public interface TickListener
{
    void onTick();
}
