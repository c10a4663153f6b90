/*
 * Click handler for the capture button: only that button's id calls CameraManager.doTakePicture,
 * with a new PictureSaver per click; other views are ignored.
 */
package renvanix.activity;

import android.view.View;

import com.pelvano.park.R;

import renvanix.camera.CameraManager;

class CaptureClickListener implements View.OnClickListener {

	final CameraActivity activity;

	CaptureClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.act_camera_imgbtn_capture:
				CameraManager.getInstance().doTakePicture(new PictureSaver(this));
				break;
			default:
				break;
		}
	}
}
