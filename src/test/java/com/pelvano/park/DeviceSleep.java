package com.pelvano.park;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * The host's clock, as on a device: SystemClock.sleep on a background thread (the app's heartbeat)
 * waits in real time instead of moving Robolectric's paused clock forward at once, which would
 * send heartbeats in a tight loop. On the main thread it keeps Robolectric's behaviour.
 */
@Implements(SystemClock.class)
public class DeviceSleep extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long ms) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(ms);
			return;
		}
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
