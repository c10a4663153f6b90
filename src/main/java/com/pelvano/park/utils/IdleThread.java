/*
 * A thread whose run does nothing, so once started it ends at once.
 */
package com.pelvano.park.utils;

/**
 * 闲置的线程
 *
 */

class IdleThread extends Thread{

    @Override
    public void run() {
    }
}
