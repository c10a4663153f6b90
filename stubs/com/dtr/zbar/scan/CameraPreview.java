// Stand-in for the ZBar scan kit's camera preview view (com.dtr.zbar.scan): shows the camera in portrait and hands frames and focus results to the given callbacks.
package com.dtr.zbar.scan;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private Camera mCamera;
	private final Camera.PreviewCallback previewCallback;
	private final Camera.AutoFocusCallback autoFocusCallback;
	private boolean surfaceReady = false;

	public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb,
			Camera.AutoFocusCallback autoFocusCb) {
		super(context);
		mCamera = camera;
		previewCallback = previewCb;
		autoFocusCallback = autoFocusCb;
		getHolder().addCallback(this);
	}

	/** Gives the view its (newly opened) camera; the preview starts at once if the surface is ready. */
	public void setmCamera(Camera camera) {
		mCamera = camera;
		if (surfaceReady) startPreview(getHolder());
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (holder.getSurface() == null || mCamera == null) return;
		try {
			mCamera.stopPreview();
		} catch (Exception ignored) {
			// no preview was running
		}
		startPreview(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	private void startPreview(SurfaceHolder holder) {
		if (mCamera == null) return;
		try {
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(previewCallback);
			mCamera.startPreview();
			mCamera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			Log.d("CameraPreview", "cannot start preview: " + e.getMessage());
		}
	}
}
