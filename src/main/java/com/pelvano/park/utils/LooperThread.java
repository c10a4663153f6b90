/*
 * Runs a message loop on its own thread; owner.handler stays null until run creates it.
 */
package com.pelvano.park.utils;

import android.os.Looper;

class LooperThread extends Thread {
    final FileLogger owner;

    LooperThread(FileLogger owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Looper.prepare();
        owner.handler = new android.os.Handler();
        Looper.loop();
    }
}
