package com.pelvano.park.utils;

import android.os.Looper;

class LooperThread extends Thread {
    final FileStore owner;

    LooperThread(FileStore owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // prepare() must come before loop(). loop() blocks this thread until the looper quits.
        Looper.prepare();

        Looper.loop();
    }
}
