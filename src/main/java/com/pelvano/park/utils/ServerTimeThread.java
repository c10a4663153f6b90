/*
 * Loops without end, sleeping for the timer's interval and then adding that interval to its
 * serverTime.
 */
package com.pelvano.park.utils;

class ServerTimeThread extends Thread {
    
    final ServerTime timer;
    
    ServerTimeThread(ServerTime timer) {
        super();
        this.timer = timer;
    }
    
    @Override
    public void run() {
        for (;;) {
            timer.sleep(timer.interval);
            timer.serverTime += timer.interval;
        }
    }
}
