/*
 * Province entry with its id, its name and its list of cities.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

class Provinces {

    public String id;
    public String name;
    public List<Cities> cities;
}
