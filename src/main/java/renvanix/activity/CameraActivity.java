/*
 * Full-screen camera screen that takes one picture and saves it to the path given in the "path"
 * extra. onCreate sizes the preview to the screen, records the screen rate and registers a local
 * receiver for CameraSurfaceView.ACTION_OPEN_CAMERA. That broadcast starts a thread that calls
 * CameraManager.doOpenCamera with this activity as its CameraCallback, and cameraHasOpened starts
 * the preview. The capture button requests a picture, which PictureSaver writes to savePath before
 * finishing with RESULT_OK.
 */
package renvanix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.pelvano.park.R;

import renvanix.camera.CameraCallback;
import renvanix.camera.CameraManager;
import renvanix.camera.preview.CameraSurfaceView;
import renvanix.util.ScreenUtil;

public class CameraActivity extends Activity implements CameraCallback {

	CameraSurfaceView surfaceView = null;
	ImageButton captureButton;
	/**
	 * Holds -1 until adjustLayout runs; it is passed on when the preview starts.
	 */
	float screenRate = -1.0f;
	String savePath = null;

	BroadcastReceiver cameraReceiver = new CameraOpenReceiver(this);

	public static Intent getStartActIntent(Context ctx, String path) {
		Intent intent = new Intent(ctx, CameraActivity.class);
		intent.putExtra("path", path);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the starting intent lacks the extra; getStartActIntent builds an intent that
		// sets it.
		savePath = getIntent().getStringExtra("path");
		setContentView(R.layout.act_camera);
		initViews();
		adjustLayout();

		captureButton.setOnClickListener(new CaptureClickListener(this));

		// Registered after adjustLayout, so screenRate is already set by the time a broadcast
		// leads to the preview.
		IntentFilter intentFilter = new IntentFilter(CameraSurfaceView.ACTION_OPEN_CAMERA);
		LocalBroadcastManager.getInstance(this).registerReceiver(cameraReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops later broadcasts from opening the camera for a destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(cameraReceiver);
		super.onDestroy();
	}

	private void initViews() {
		surfaceView = (CameraSurfaceView) findViewById(R.id.act_camera_surfaceview);
		captureButton = (ImageButton) findViewById(R.id.act_camera_imgbtn_capture);
	}

	/**
	 * 根据屏幕大小调整窗口
	 */
	private void adjustLayout() {
		ViewGroup.LayoutParams params = this.surfaceView.getLayoutParams();
		Point p = ScreenUtil.getScreenMetrics(this);
		params.width = p.x;
		params.height = p.y;
		this.screenRate = ScreenUtil.getScreenRate(this); // 屏幕宽高比
		this.surfaceView.setLayoutParams(params);

		params = this.captureButton.getLayoutParams();
		params.width = ScreenUtil.dip2px(this, 80.0f);
		params.height = ScreenUtil.dip2px(this, 80.0f);
		this.captureButton.setLayoutParams(params);
	}

	@Override
	public void cameraHasOpened() {
		SurfaceHolder holder = this.surfaceView.getSurfaceHolder();
		CameraManager.getInstance().doStartPreview(holder, screenRate);
	}


}
