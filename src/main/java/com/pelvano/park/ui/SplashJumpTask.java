/*
 * Leaves the splash screen: the first launch goes to the guide screen, later launches go to the
 * main screen.
 */
package com.pelvano.park.ui;

import android.content.Intent;

import com.pelvano.park.utils.SharedPrefs;

class SplashJumpTask implements Runnable{
    final SplashUI activity;
    SplashJumpTask(SplashUI activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        Class<?> targetClazz;
        if (SharedPrefs.getBoolean(activity, "isfirst", true)) {
            // Cleared before leaving, so the guide shows only on the first run.
            SharedPrefs.putBoolean(activity, "isfirst", false);
            targetClazz = GuideUI.class;
        } else {
            targetClazz = MainUI.class;
        }
        activity.startActivity(new Intent(activity, targetClazz));
        activity.finish();
    }
}
