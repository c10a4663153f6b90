/*
 * Creates the ServerTime instance, and with it its ticking thread, on first use.
 */
package com.pelvano.park.utils;

class ServerTimeHolder {
    static ServerTime INSTANCE = new ServerTime();
}
