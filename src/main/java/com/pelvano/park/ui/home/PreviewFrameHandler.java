/*
 * Handles each camera preview frame for the scanner. It rotates the frame's luminance bytes by 90
 * degrees and refreshes the scan and crop rectangles from the current layout positions. It then
 * asks ZBar to decode only the scan rectangle of the rotated frame. On a hit it stops the preview,
 * hands the text to CaptureUI2.submitScanResult and schedules a delayed restart.
 */
package com.pelvano.park.ui.home;

import android.graphics.Rect;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;

import com.dtr.zbar.build.ZBarDecoder;
import com.pelvano.park.utils.Logger;

/**
 * 
 * 负责Camera预览帧数据处理
 * 
 */
class PreviewFrameHandler implements Camera.PreviewCallback{
	final CaptureUI2 activity;

	PreviewFrameHandler(CaptureUI2 capture) {
		activity = capture;
	}

	/** 切分区域 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		try {
			Logger.debug(CaptureUI2.TAG,"onPreviewFrame");
			Camera.Size size = camera.getParameters().getPreviewSize();
			// 预览帧旋转90度
			byte[] rotatedData = new byte[data.length];
			for (int y = 0; y < size.height; y++) {
				for (int x = 0; x < size.width; x++) {
					// Source pixel (x, y) of a W-wide, H-tall frame goes to index x*H + H-y-1.
					// With W=4 and H=2, pixel (0,0) lands at 1 and pixel (3,1) lands at 6. Only
					// the first W*H bytes are moved, and the rest of rotatedData stays zero.
					rotatedData[x * size.height + size.height - y - 1] = data[x
							+ y * size.width];
				}
			}
			// Width and height are swapped so that the decoder reads the rotated frame with its
			// new dimensions.
			int tmp = size.width;
			size.width = size.height;
			size.height = tmp;
			 
			activity.scanRect = new Rect(activity.scanLayout.getLeft(), activity.scanLayout.getTop(), activity.scanLayout.getRight(), activity.scanLayout.getBottom());
			// The crop rectangle is bottomLayout's bounds shifted by scanLayout's left and top
			// offsets.
			activity.cutRectLayout.setCropRect(new Rect(
					activity.bottomLayout.getLeft()+activity.scanLayout.getLeft(),
					activity.bottomLayout.getTop()+activity.scanLayout.getTop(),
					activity.bottomLayout.getRight()+activity.scanLayout.getLeft(),
					activity.bottomLayout.getBottom()+activity.scanLayout.getTop()));
			
			ZBarDecoder zBarDecoder = new ZBarDecoder();
			Log.d("test",String.format("%d, %d, %d, %d, %d, %d", size.width, size.height, activity.scanRect.left, activity.scanRect.top, activity.scanRect.width(), activity.scanRect.height()));
			String result = zBarDecoder.decodeCrop(rotatedData, size.width,
					size.height, activity.scanRect.left, activity.scanRect.top,
					activity.scanRect.width(), activity.scanRect.height());
			if (!TextUtils.isEmpty(result)) {
				// The callback is cleared and the preview stopped before submitting, so that no
				// further frames are decoded while the result is handled.
				activity.previewActive = false;
				activity.camera.setPreviewCallback(null);
				activity.camera.stopPreview();
				activity.isDecoding  = CaptureUI2.submitScanResult(activity, result);
				activity.restartPreviewDelayed();
			}
		} catch (Exception e) {
			Logger.error(CaptureUI2.TAG, e);
		}
	}

 
}
