package renvanix.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.pelvano.park.utils.Logger;

import renvanix.util.CameraSizeUtil;

import java.io.IOException;
import java.util.List;

/**
 * 相机管理（单例）：打开后置相机、按屏幕宽高比开始预览、拍照、关闭。
 */
public class CameraManager {

	private static CameraManager instance;

	/** 预览和拍照尺寸的最小宽度 */
	private static final int MIN_WIDTH = 800;

	private Camera camera;
	private boolean previewing = false;

	private CameraManager() {
	}

	public static synchronized CameraManager getInstance() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	/**
	 * Opens the default (back) camera unless it is open already, then tells the callback. A
	 * failed open, or a device without a back camera, is logged and not told.
	 */
	public void doOpenCamera(CameraCallback callback) {
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				Logger.error("open camera failed: " + e);
			}
		}
		if (camera == null) {
			Logger.error("no camera opened");
			return;
		}
		if (callback != null) {
			callback.cameraHasOpened();
		}
	}

	/**
	 * Starts the preview on the holder in portrait; picture and preview sizes are the narrowest at
	 * least MIN_WIDTH wide whose width/height matches previewRate (the screen's height/width).
	 */
	public void doStartPreview(SurfaceHolder holder, float previewRate) {
		if (camera == null) {
			return;
		}
		if (previewing) {
			camera.stopPreview();
			previewing = false;
		}
		Camera.Parameters params = camera.getParameters();
		params.setPictureFormat(ImageFormat.JPEG);
		Camera.Size pictureSize = CameraSizeUtil.getInstance().getPropPictureSize(
				params.getSupportedPictureSizes(), previewRate, MIN_WIDTH);
		if (pictureSize != null) {
			params.setPictureSize(pictureSize.width, pictureSize.height);
		}
		Camera.Size previewSize = CameraSizeUtil.getInstance().getPropPreviewSize(
				params.getSupportedPreviewSizes(), previewRate, MIN_WIDTH);
		if (previewSize != null) {
			params.setPreviewSize(previewSize.width, previewSize.height);
		}
		List<String> focusModes = params.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		camera.setDisplayOrientation(90);
		camera.setParameters(params);
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			previewing = true;
		} catch (IOException e) {
			Logger.error("start preview failed: " + e);
		}
	}

	/** Takes a picture while previewing; the preview stops until doStartPreview runs again. */
	public void doTakePicture(Camera.PictureCallback callback) {
		if (camera != null && previewing) {
			previewing = false;
			camera.takePicture(null, null, callback);
		}
	}

	public void doStopCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		previewing = false;
	}
}
