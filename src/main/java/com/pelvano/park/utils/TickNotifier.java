/*
 * Delivers one tick to the ticker's listener, which is read at run time, so a listener set or
 * cleared between posts takes effect. A null listener is skipped.
 */
package com.pelvano.park.utils;

class TickNotifier implements Runnable {
    
    final TickerRunnable outer;

    TickNotifier(TickerRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (!(outer.ticker.listener == null)) {
            outer.ticker.listener.onTick();
        }
    }
}
