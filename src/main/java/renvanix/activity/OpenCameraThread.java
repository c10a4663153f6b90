/*
 * Thread body that calls CameraManager.doOpenCamera with the receiver's CameraActivity as the
 * callback.
 */
package renvanix.activity;

import renvanix.camera.CameraManager;

class OpenCameraThread extends Thread {

	final CameraOpenReceiver receiver;

	OpenCameraThread(CameraOpenReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public void run() {
		CameraManager.getInstance().doOpenCamera(this.receiver.act);
	}

}
