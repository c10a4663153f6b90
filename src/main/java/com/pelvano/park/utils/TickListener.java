/*
 * Callback that TickNotifier invokes for each tick posted by TickerRunnable.
 */
package com.pelvano.park.utils;

public interface TickListener {
    void onTick();
}
