/*
 * A scan screen that shows the camera preview, lets the user pick the vehicle a scan belongs to,
 * and uploads the decoded result. onCreate registers for every event type, builds the views and
 * the preview, and shows the local default vehicle. onResume opens the camera and starts the
 * scan-line animation, and onPause releases the camera. A scan result is parsed in
 * handleScanResult, filled in with the user and vehicle, and sent through MessageSender2. The
 * reply arrives through CaptureEventListener and handleResponse: an error restarts scanning after
 * a delay, and response code 538 finishes the screen.
 */
package com.pelvano.park.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.base.SuperBaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_MBRecognitionReport;
import com.pelvano.park.handler.msg.appbean.Vehicless;
import com.pelvano.park.helper.ImageLoaderHelper;
import com.pelvano.park.ui.me.CarsManagerUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ReflectUtils;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.view.CutRectRelativeLayout;

import app.background.BackgroundExecutor;

public class CaptureUI2 extends SuperBaseUI implements View.OnClickListener {

	/**
	 * Also used as the log tag by CaptureEventListener.
	 */
	static final String TAG = CaptureUI2.class.getSimpleName();
	/**
	 * Created in onCreate and shut down in onDestroy.
	 */
	private BackgroundExecutor executor;

	CutRectRelativeLayout cutRectLayout;
	/**
	 * Starts as the local default vehicle and is replaced by the vehicle returned from
	 * CarsManagerUI. Its sn goes into every scan report.
	 */
	Vehicless vehicle;

	protected TextView leftButton;
	protected TextView titleView;
	protected TextView hintView;
	protected TextView addCarButton;

	/**
	 * Null until openCamera succeeds and null again after releaseCamera, which is why
	 * FlashToggleListener checks it first.
	 */
	Camera camera; // 来自CameraManager
	Handler handler;
	ImageView flashButton; // light open/close button
	private com.dtr.zbar.scan.CameraPreview previewView;
	private com.dtr.zbar.scan.CameraManager cameraManager;
	private FrameLayout previewContainer;
	private RelativeLayout rootLayout;
	RelativeLayout scanLayout;
	private ImageView scanLine;
	RelativeLayout bottomLayout;
	Rect scanRect = null;
	/**
	 * restartPreviewDelayed reads this flag and schedules nothing while it is true. Nothing shown
	 * here sets it.
	 */
	boolean isDecoding = false;// 是否主动正在解码
	/**
	 * Cleared by releaseCamera so that a pending AutoFocusRunnable skips autoFocus on a released
	 * camera. openCamera sets it again.
	 */
	boolean previewActive = true;

	/**
	 * Created as a field so that the same instance is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	DispatcherListener eventListener = new CaptureEventListener(this);

	// gives the preview callback access to the private scan result handling
	static boolean submitScanResult(CaptureUI2 ui, String resultString) {
		// Package-private and static so other classes in the package can reach the private
		// handleScanResult. It returns that method's success flag.
		return ui.handleScanResult(resultString);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture2);
		// The listener is registered for all event types, and dispatchEvent keeps only em_handler.
		EventDispatcher.getInstance().register(EventType.allEventFilter(),
				eventListener); // 注册消息监听者
		// initViews runs before initPreview, which adds the preview to previewContainer. The three
		// result views are looked up before showVehicle uses them.
		initViews();
		initOptions();
		initTitleBar();
		initPreview();

		plateNumberView = (TextView) findViewById(R.id.car_list_plate_number);
		seriesNameView = (TextView) findViewById(R.id.car_list_series_name);
		seriesImageView = (ImageView) findViewById(R.id.car_list_series_image);
		vehicle = Vehicless.getLocalDefaultVehicles();
		executor = new BackgroundExecutor(this);

		showVehicle(vehicle);

		flashButton = (ImageView) findViewById(R.id.capture_flash_button);
		flashButton.setOnClickListener(new FlashToggleListener(this));
	}

	private void initViews() {
		cutRectLayout = (CutRectRelativeLayout) findViewById(R.id.scan_rel_root);
		previewContainer = (FrameLayout) findViewById(R.id.capture_preview_container);
		rootLayout = (RelativeLayout) findViewById(R.id.capture_rel_root);
		scanLayout = (RelativeLayout) findViewById(R.id.capture_rel_scan);
		bottomLayout = (RelativeLayout) findViewById(R.id.capture_rel_bottom);
		scanLine = (ImageView) findViewById(R.id.capture_scan_line);
	}

	private void initOptions() {

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	void initPreview() {
		handler = new Handler();
		cameraManager = new com.dtr.zbar.scan.CameraManager(this);

		// camera is still null here, because it is only assigned in openCamera from onResume. The
		// preview is given the camera later through setmCamera.
		previewView = new com.dtr.zbar.scan.CameraPreview(this, camera, previewCallback,
				autoFocusCallback);
		previewContainer.addView(previewView);
	}

	private void openCamera() {
		try {
			// If the driver fails to open, the screen shows a toast, cleans up and finishes
			// without touching the preview.
			cameraManager.openDriver();
		} catch (Throwable t) {
			t.printStackTrace();
			ToastUtil.getToastUtilInstance().show("相机被其他程序占用");
			releaseCamera();
			finish();
			return;
		}
		camera = cameraManager.getCamera();

		previewView.setmCamera(camera);
		previewActive = true;

		// The scan line moves from 10% to 90% of the parent's height over 2500 ms, repeating
		// without end and reversing each cycle.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.1f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		animation.setDuration(2500);
		animation.setRepeatCount(-1);
		animation.setRepeatMode(Animation.REVERSE);
		scanLine.startAnimation(animation);
	}

	private void releaseCamera() {
		if (camera != null) {
			previewActive = false;
			// The preview callback is cleared before release so no frame is delivered to a camera
			// that has been released.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
		// closeDriver runs even when camera is null, and any failure is only printed, so onPause
		// cannot throw here.
		try {
			cameraManager.closeDriver();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		EventDispatcher.getInstance().unregister(eventListener);
		executor.shutdown();
		super.onDestroy();
	}

	/**
	 * Field initializers run at construction, before onCreate, so all three objects exist by the
	 * time initPreview passes the two callbacks to the preview.
	 */
	Runnable autoFocusTask = new AutoFocusRunnable(this);
	Camera.PreviewCallback previewCallback = new PreviewFrameHandler(this);
	Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);

	final void restartPreviewDelayed() {
		Logger.debug(TAG, "rePreviewDelay");

		try {
			if (!isDecoding) {
				// The delayed task is posted on the preview view, so it runs one second later on
				// that view's thread.
				previewView.postDelayed(new AutoFocusRunnable2(this), 1000);
			}
		} catch (Exception e) {
			Logger.error(TAG, e);
		}
	}

	private boolean handleScanResult(String resultString) {
		boolean result = false;
		try {
			Logger.debug(TAG, "result-->" + resultString);

			// If parsing yields null, the first field assignment throws and is caught below, and
			// the method returns false.
			Msg_MBRecognitionReport obj = JSON.parseObject(resultString,
					Msg_MBRecognitionReport.class);
			obj.user_id = User.getLocalUser().uid;
			// Without a selected vehicle the report is sent with an empty vehicle number rather
			// than being refused.
			obj.vehicle_sn = (vehicle == null) ? "" : vehicle.sn;
			obj.st = 2; // 识别类型：二维码识别
			obj.pft = 1;

			Logger.debug(TAG, String.format("handleDecode, %s",
					ReflectUtils.reflectToString(obj)));

			MsgParams params = MsgParams.getMsgParams(537,
					80,
					JSON.toJSONString(obj));
			Logger.debug(TAG, "扫码提交  ：params= " + params);
			MessageSender2.getInstance().reqMessage(params); // 请求APP端车牌识别的上传

			// true means only that the request was handed to MessageSender2. The server's answer
			// comes later through handleResponse.
			result = true;
		} catch (Exception e) {
			Logger.error(TAG, e);
		}

		if (!result) {
			ToastUtil.getToastUtilInstance().show(CaptureUI2.this,
					"二维码内容不正确");
		}

		return result;
	}

	public static boolean jumpToCaptureUI(Context context) {
		boolean result = false;
		// Navigation happens only when checkLogin returns false and checkHasDefaultVehicle returns
		// true. In every other case it returns false, and a toast names the missing default
		// vehicle.
		if (!User.checkLogin(context, true)) {
			if (!Vehicless.checkHasDefaultVehicle(context, true)) {
				ToastUtil.getToastUtilInstance().show(context, "请先选择一辆默认车辆");
			} else {
				// 都全过了 跳转
				ActivityUtils.goToActivityFromRight2Left(context, CaptureUI2.class);
				result = true;
			}
		}
		return result;
	}

	private TextView plateNumberView;
	private TextView seriesNameView;
	private ImageView seriesImageView;

	protected void dispatchEvent(EventType type, EventExtra extra) {
		if (type == EventType.em_handler) {
			handleResponse(extra);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_view_left_text_id) {
			finish();
			ActivityUtils.finishFromLeft2Right(this);
		} else if (v.getId() == R.id.title_view_right_text_id) {
			Intent intent = new Intent();
			intent.setAction("action_start_activity_for_result");
			intent.setClass(this, CarsManagerUI.class);
			// Request code 2 is the one onActivityResult matches to read back the chosen vehicle.
			startActivityForResult(intent, 2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			if (2 == requestCode) {
				vehicle = (Vehicless) data
						.getSerializableExtra("VEHICLESS");
				showVehicle(this.vehicle);
			}
		}
	}

	private void showVehicle(Vehicless vehicless) {
		// A null vehicle leaves the views as they are.
		if (vehicless != null) {
			Logger.debug("vehicless :" + vehicless);
			Logger.debug("vehicless.sn:" + vehicless.sn);

			plateNumberView.setText(vehicless.sn);
			seriesNameView.setText(vehicless.serie_name);

			ImageLoaderHelper.getInstance().displayImageIfEnable(
					vehicless.serie_img_url, seriesImageView);
		}
	}

	protected void handleResponse(EventExtra extra) {
		Logger.debug(TAG, "onResponseMsg  APP端车牌识别响应");
		// Any error reply, even one for another request, restarts scanning through the delayed
		// autofocus.
		if (extra == null || extra.data == null || extra.errCode != 0) {
			Logger.error(TAG, "server error");
			restartPreviewDelayed(); // 重新启动扫码
			return;
		}

		String json = (String) extra.data;
		// Only response code 538 is acted on, and any other successful code is ignored.
		switch (extra.resCode) {
		case 538:
			Logger.debug(TAG, "APP端车牌识别结果确认响应成功：" + json);

			ToastUtil.getToastUtilInstance().show(this, "扫码成功");
			finish();
			break;
		}
	}

	private void initTitleBar() {
		leftButton = (TextView) findViewById(R.id.title_view_left_text_id);
		titleView = (TextView) findViewById(R.id.title_view_title_id);
		hintView = (TextView) findViewById(R.id.title_view_refresh);
		addCarButton = (TextView) findViewById(R.id.title_view_right_text_id);
		leftButton.setOnClickListener(this);
		addCarButton.setOnClickListener(this);
		hintView.setText(getResources().getString(R.string.car_mine_change_ar));
		hintView.setVisibility(View.GONE);
		addCarButton.setVisibility(View.VISIBLE);
		addCarButton.setText(getResources().getString(R.string.car_manager));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume, camera and focus keys are consumed here so they don't reach the default
		// handling. Back and all other keys go to the superclass.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_FOCUS:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
