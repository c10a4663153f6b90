/*
 * Holds an id, a name and a list of Provinces, so each area nests its provinces below it.
 */
package com.pelvano.park.handler.msg.appbean;

import java.util.List;

public class Areas {
    public String id;
    public List<Provinces> provinces;
    public String name;

}
