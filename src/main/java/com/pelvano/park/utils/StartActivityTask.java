/*
 * A TimerTask that, when its timer fires, starts the activity of targetClass from the stored
 * context, using a plain Intent with no extras or flags.
 */
package com.pelvano.park.utils;

import android.content.Context;
import android.content.Intent;

import java.util.TimerTask;

/**
 * 从一个Activity开启另一个Activity的任务
 *
 */

final class StartActivityTask extends TimerTask {
    final Context context;
    final Class targetClass;

    StartActivityTask(Context context, Class cls) {
        this.context = context;
        this.targetClass = cls;
    }

    @Override
    public void run() {
        context.startActivity(new Intent(context, targetClass));
    }
}
