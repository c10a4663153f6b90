/*
 * Broadcast receiver whose onReceive is empty, so any broadcast delivered to it is ignored.
 */
package com.pelvano.park.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JpushConnect extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
