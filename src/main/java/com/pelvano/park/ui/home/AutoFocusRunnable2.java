/*
 * Restarts scanning on the capture screen by clearing isDecoding, reattaching the preview
 * callback, restarting the preview, marking it active and then requesting autofocus. Any camera
 * failure along the way is only logged.
 */
package com.pelvano.park.ui.home;

import com.pelvano.park.utils.Logger;

/**
 * 
 * 焦点自动适应
 * 
 */
class AutoFocusRunnable2 implements Runnable{
	final CaptureUI2 activity;

	AutoFocusRunnable2(CaptureUI2 capture) {
		activity = capture;
	}

	@Override
	public void run() {
		try {
			// 重启预览回调后再自动对焦
			activity.isDecoding = false;
			activity.camera.setPreviewCallback(activity.previewCallback);
			activity.camera.startPreview();
			activity.previewActive = true;
			activity.camera.autoFocus(activity.autoFocusCallback);
		} catch (Exception e) {
			Logger.error(CaptureUI2.TAG, e);
		}
	}

}
