/*
 * Package-private pair of id and name, so only classes in this package can refer to it.
 */
package com.pelvano.park.handler.msg.appbean;

class Cities {
    public String id;
    public String name;
}
