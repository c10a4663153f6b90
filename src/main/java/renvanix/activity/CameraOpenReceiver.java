/*
 * Handles CameraActivity's local open-camera broadcast; each broadcast starts a new
 * OpenCameraThread, so doOpenCamera runs off the receiving thread.
 */
package renvanix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CameraOpenReceiver extends BroadcastReceiver {

	final CameraActivity act;

	CameraOpenReceiver(CameraActivity act) {
		super();
		this.act = act;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		new OpenCameraThread(this).start();
	}


}
