// Stand-in for the ZBar scan kit's camera manager (com.dtr.zbar.scan): opens and closes the back camera.
package com.dtr.zbar.scan;

import android.content.Context;
import android.hardware.Camera;

import java.io.IOException;

public class CameraManager {

	private Camera camera;

	public CameraManager(Context context) {
	}

	/** Opens the back camera; throws when there is none or it is in use. */
	public synchronized void openDriver() throws IOException {
		if (camera != null) return;
		Camera c = Camera.open();
		if (c == null) throw new IOException("no camera");
		camera = c;
	}

	public synchronized Camera getCamera() {
		return camera;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}
