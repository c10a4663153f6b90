/*
 * Picture callback that decodes the image bytes, passes the bitmap to BitmapUtil with a 90 degree
 * rotation, and saves the result to the activity's savePath.
 */
package renvanix.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.pelvano.park.utils.ImageSaver;
import com.pelvano.park.utils.Logger;

import renvanix.util.BitmapUtil;

class PictureSaver implements android.hardware.Camera.PictureCallback {

	final CaptureClickListener listener;

	PictureSaver(CaptureClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Bitmap b = null;
		if (null != data) {
			b = BitmapFactory.decodeByteArray(data, 0, data.length);
		}

		if (b != null) {
			Bitmap rotaBitmap = BitmapUtil.getRotateBitmap(b, 90.0f);
			Logger.debug("三星手机 拍出来的bitmap :" + rotaBitmap);
			Logger.debug("三星手机 save path :" + this.listener.activity.savePath);
			ImageSaver.saveBitmap(rotaBitmap, this.listener.activity.savePath);
		}

		// Reached even when data is null or cannot be decoded, so the activity still returns
		// RESULT_OK with nothing saved.
		this.listener.activity.setResult(Activity.RESULT_OK);
		this.listener.activity.finish();

	}
}
