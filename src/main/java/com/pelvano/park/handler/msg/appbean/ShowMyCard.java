/*
 * Serializable view data for showing a card with its park, its validity period and its vehicle.
 */
package com.pelvano.park.handler.msg.appbean;

import java.io.Serializable;

public class ShowMyCard implements Serializable {


    public Parks parks;

    public long enable_time;
    public long disable_time;
    public String vehicle;
    public String parkTime;
}
