/*
 * Camera autofocus callback that, whether or not focus succeeded, posts the capture screen's
 * autoFocusTask on its handler one second later.
 */
package com.pelvano.park.ui.home;

import android.hardware.Camera;

/**
 * 
 * 对焦完成后延迟1秒再次对焦
 */
class AutoFocusListener implements Camera.AutoFocusCallback{
	final CaptureUI2 activity;

	AutoFocusListener(CaptureUI2 capture) {
		activity = capture;
	}
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		 activity.handler.postDelayed(activity.autoFocusTask, 1000L) ;
	}
}
