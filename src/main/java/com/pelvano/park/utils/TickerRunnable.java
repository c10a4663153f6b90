/*
 * Runs the tick loop: while the ticker's state stays start, it posts a TickNotifier through
 * AppContext.post and then sleeps for ticker.interval.
 */
package com.pelvano.park.utils;

class TickerRunnable implements Runnable{
    final Ticker ticker;

    TickerRunnable(Ticker ticker) {
        this.ticker = ticker;
    }

    @Override
    public void run() {
        // The state is checked before each tick, so the first tick is posted at once and a stop
        // takes effect after the current sleep.
        while (ticker.state == TickerState.start) {
            AppContext.post(new TickNotifier(this));
            ticker.sleep(ticker.interval);
        }
    }
}
