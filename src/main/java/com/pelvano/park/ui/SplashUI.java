/*
 * Fades in the splash background, then moves on either after a version check or straight away.
 * With RuntimeFlags.showTips set, CheckVersion reports back through onOk or onFailure. A result
 * with ret 1 posts CheckVersionDialogTask; any other result, a failure, or a return from a started
 * activity calls enterNextScreen. Without the flag, a logged-in local user is reported online or
 * offline first. enterNextScreen posts SplashJumpTask after one second. downloadUpdate saves the
 * update to a fixed file and reports progress through DownloadCallback.
 */
package com.pelvano.park.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.pelvano.park.R;
import com.pelvano.park.base.SuperBaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.checkversion.CheckVersion;
import com.pelvano.park.checkversion.ResVersionData;
import com.pelvano.park.checkversion.VersionData;
import com.pelvano.park.checkversion.onCheckVersionListener;
import com.pelvano.park.constant.RuntimeFlags;
import com.pelvano.park.handler.MessageSender;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.storage.FileUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.SharedPrefs;

import java.io.File;

public class SplashUI extends SuperBaseUI implements Animation.AnimationListener,onCheckVersionListener {

	public static String UNJUST_CHECK_VERSION_KEY = "UNJUST_CHECK_VERSION";

	private View splashView;
	ProgressBar progressBar;
	TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setContentView(R.layout.activity_splash_ui);
		splashView = this.findViewById(R.id.activity_splash_ui_bg_view);
		progressBar = (ProgressBar) findViewById(R.id.activity_splash_ui_progressBar);
		statusText = (TextView) findViewById(R.id.activity_splash_ui_statusText);

		startSplashAnimation();

		if (RuntimeFlags.showTips) {//检查版本更新
			 CheckVersion.getInstance().checkVersion(this);
		} else {
			// A uid of 0 counts as no logged-in user, and nothing is reported for it.
			if (User.getLocalUser() != null && User.getLocalUser().uid != 0L) {
				MessageSender.onlineOrOffline(User.getLocalUser().uid, 2);
			}
			enterNextScreen();
		}

	}
	private void startSplashAnimation(){
		AlphaAnimation alphaAni = new AlphaAnimation(0.0f, 1.0f);
		// Fades the background from fully transparent to opaque over 3000 ms.
		alphaAni.setDuration(3000);
		splashView.startAnimation(alphaAni);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A missing "isfirst" preference counts as the first launch. The flag is cleared before
		// GuideUI starts, so later launches go to MainUI.
		boolean isFirst = SharedPrefs.getBoolean(this, "isfirst", true);
		Intent intent = null;
		if (isFirst) {
			SharedPrefs.putBoolean(this, "isfirst", false);
			intent = new Intent(this, GuideUI.class);
		} else
			intent = new Intent(this, MainUI.class);
		startActivity(intent);
		this.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onFailure(Exception error, String msg) {
		Logger.error("CHECKVERSION_TAG", "*** onFailure 版本更新失败  "+error);
		enterNextScreen();
	}

	@Override
	public void onOk(ResVersionData data) {
		Logger.debug("CHECKVERSION_TAG", data.msg);
		// Only ret 1 leads to the update dialog; any other value goes on to the next screen.
		if (data.ret == 1) {
			Logger.debug("CHECKVERSION_TAG", "*** onNeedUpdate 版本需要更新  " + data);
			startUpdate(data.data);
		} else {
			Logger.debug("CHECKVERSION_TAG", "*** onNotUpdate 版本不需要更新  " + data);

			enterNextScreen();
		}
	}

	private void startUpdate(VersionData data){
		AppContext.post(new CheckVersionDialogTask(this,data));
	}

	//屏蔽返回键
	@Override
	public void onBackPressed() {

	}

	final void downloadUpdate(VersionData data) {
		String downloadUrl = data.code.url;
		Logger.debug("CHECKVERSION_TAG", "*** begin download");
		HttpUtils downloadHttpUtils = new HttpUtils();
		//本地存放位置
		String target = FileUtils.getDir("yimi_update") + "yimi_update.apk";
		File file = new File(target);
		if (file.exists()) {
			file.delete();
		}
		Logger.debug("CHECKVERSION_TAG", "*** downloadPath = " + target);
		downloadHttpUtils.download(downloadUrl, target, true, true, new DownloadCallback(this,target));
	}

	/**
	 * Returning from any started activity moves on, whatever its request or result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("CHECKVERSION_TAG", "***splashui  onActivityResult ");
		Logger.debug("CHECKVERSION_TAG", "***data = " + data);
		enterNextScreen();
	}

	final void enterNextScreen() {
		AppContext.postDelayed(new SplashJumpTask(this), 1000);
	}
}
