/*
 * Registers itself as the callback of its own surface holder, so the surface's lifecycle drives
 * the camera: creation sends the ACTION_OPEN_CAMERA local broadcast and destruction stops the
 * camera through the CameraManager singleton.
 */
package renvanix.camera.preview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import renvanix.camera.CameraManager;

/**
 * 相机预览的 SurfaceView：surface 建好后发本地广播 ACTION_OPEN_CAMERA，让界面去打开相机；
 * surface 销毁时关闭相机。
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public static final String ACTION_OPEN_CAMERA = "renvanix.camera.action.OPEN_CAMERA";

	private final SurfaceHolder surfaceHolder;

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
	}

	public SurfaceHolder getSurfaceHolder() {
		return surfaceHolder;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A LocalBroadcastManager broadcast only reaches receivers registered at that moment, so
		// whatever opens the camera must be registered before the surface is created.
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ACTION_OPEN_CAMERA));
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		CameraManager.getInstance().doStopCamera();
	}
}
