/*
 * Keeps one app-wide clock for server time. A thread started by the constructor adds interval,
 * 1000 ms, to serverTime after each sleep, and checkTime resets it to a positive server value
 * while ignoring zero or negative input.
 */
package com.pelvano.park.utils;

public class ServerTime {
    final String tag = getClass().getSimpleName();
    long interval = 1000;
    long serverTime = System.currentTimeMillis();

    ServerTimeThread task;
    
    ServerTime() {
        if (task == null) {
            task = new ServerTimeThread(this);
            task.start();
        }    
    }
    
    public static ServerTime getInstance() {
        return ServerTimeHolder.INSTANCE;
    }
    
    public void checkTime(long servTime) {
    	if (servTime > 0) {
	        this.serverTime = servTime;
	    }
    }
    
    public long serverCurrentTimeMillis() {
        return serverTime;
    }
    
    final void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {}
    }
}
