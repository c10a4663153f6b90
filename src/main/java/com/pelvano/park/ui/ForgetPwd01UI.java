/*
 * Runs the first step of password recovery. The user enters a phone number, asks the server for an
 * SMS code, then submits the number and code to get an auth key. Both buttons share onClick, which
 * checks the fields, builds a request bean with an uppercase MD5 session hash, sets state 5 and
 * sends it through MessageSender2. Replies arrive in handleResponse: a 662 result starts the
 * resend countdown, and a 166 result carries auth_key on to ForgetPwd02UI. SmsCodeManager is
 * created in initData and released in onDestroy, and it fills the code field when an SMS arrives.
 */
package com.pelvano.park.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.andreabaccega.widget.FormEditText;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_PhoneCodeReq;
import com.pelvano.park.handler.msg.appbean.Msg_PhoneResetLogPwdCheckCodeReq;
import com.pelvano.park.helper.SmsCodeListener;
import com.pelvano.park.helper.SmsCodeManager;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.Md5Utils;
import com.pelvano.park.utils.validator.MobileValidator;

import org.json.JSONObject;

/**
 * 忘记密码步骤一：Ui
 */
public class ForgetPwd01UI extends BaseUI implements SmsCodeListener {

	/** 手机号 */
	private FormEditText phoneField;
	/** 验证码 */
	private FormEditText codeField;

	TextView sendCodeText;
	/** 下一步 */
	private Button nextButton;

	/**
	 * 接收短信验证码自动填充
	 */
	private SmsCodeManager presenter;

	/** 验证码倒计时毫秒：1分钟 */
	private final int countdownMillis = 60 * 1000;
	/**
	 * 剩余的毫秒
	 */
	int remainingMillis = countdownMillis;
	/**
	 * Field order matters here: countdownMillis is set above, so the timer is built with 60 * 1000
	 * = 60000 ms and a 1000 ms step. Building it does not start it; only startCountdown does.
	 */
	CountDownTimer countDownTimer = new ResendCountDownTimer(this, countdownMillis, 1000);

	@Override
	protected View onInitSuccessView() {
		View contentView = View.inflate(this, R.layout.forgetpwd_one, null);
		phoneField = (FormEditText) contentView.findViewById(R.id.account);
		codeField = (FormEditText) contentView.findViewById(R.id.code);
		sendCodeText=(TextView) contentView.findViewById(R.id.sendCodeText);
		sendCodeText.setEnabled(true);
		sendCodeText.setOnClickListener(this);

		// onClick calls testValidity against this validator, and when the phone number fails no
		// request is built.
		phoneField.addValidator(new MobileValidator(resources.getString(R.string.phone_wrong)));

		nextButton = (Button) contentView.findViewById(R.id.nextButton);
		nextButton.setOnClickListener(this);

		return contentView;
	}

	@Override
	public void initData() {
		rightButton.setVisibility(View.GONE);
		bottomText.setVisibility(View.GONE);
		titleText.setText(resources.getString(R.string.forgetpwd));

		// The manager reports received codes to onReceived, and onDestroy pairs this setup with
		// presenter.onDestroy().
		presenter = new SmsCodeManager(this);
		presenter.addOnReceiveListener(this); // 接收验证码自动填充
		presenter.onCreate();

		state = 4;
		refreshView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.sendCodeText) {
			// Only the phone number is checked before asking for a code, so the code field may
			// still be empty at this point.
			if (!phoneField.testValidity())
				return;
			Msg_PhoneCodeReq msg_PhoneCodeReq = new Msg_PhoneCodeReq();
			msg_PhoneCodeReq.funt = 2;
			msg_PhoneCodeReq.phone = "";
			msg_PhoneCodeReq.acc = phoneField.getText().toString();
			// The session hash joins uid, acc, phone (empty here), funt (2) and life as text in
			// that order. uid and life keep whatever values the bean starts with, and the digest
			// is uppercased.
			msg_PhoneCodeReq.sess = Md5Utils.getMd5(
					msg_PhoneCodeReq.uid + msg_PhoneCodeReq.acc + msg_PhoneCodeReq.phone + msg_PhoneCodeReq.funt
							+ msg_PhoneCodeReq.life, "Msg_PhoneCodeReq").toUpperCase();// 会话码：uid+acc+phone+funt+life
			state = 5;
			refreshView();
			MsgParams msgParams = MsgParams.getMsgParams(661, 16, JSON.toJSONString(msg_PhoneCodeReq));
			Logger.debug("开始 获取注册 验证码 ：" + msgParams);
			MessageSender2.getInstance().reqMessage(msgParams);
		} else if (v.getId() == R.id.nextButton) {
			// Both fields must pass. Because || short-circuits, the code field is not tested when
			// the phone number already fails.
			if (!phoneField.testValidity() || !codeField.testValidity())
				return;
			Msg_PhoneResetLogPwdCheckCodeReq msg_PhoneResetLogPwdCheckCodeReq = new Msg_PhoneResetLogPwdCheckCodeReq();
			msg_PhoneResetLogPwdCheckCodeReq.acc = phoneField.getText().toString().trim();
			msg_PhoneResetLogPwdCheckCodeReq.vcd = codeField.getText().toString().trim();
			// The hash input is acc + vcd + st. acc and vcd are trimmed first, so spaces typed
			// around the number or the code do not change it.
			msg_PhoneResetLogPwdCheckCodeReq.sess = Md5Utils
					.getMd5(msg_PhoneResetLogPwdCheckCodeReq.acc + msg_PhoneResetLogPwdCheckCodeReq.vcd + msg_PhoneResetLogPwdCheckCodeReq.st,
							"Msg_PhoneResetLogPwdCheckCodeReq").toUpperCase();
			MsgParams msgParams = MsgParams.getMsgParams(165, 16,
					JSON.toJSONString(msg_PhoneResetLogPwdCheckCodeReq));
			state = 5;
			refreshView();
			Logger.debug("请求重置密码 :" + msgParams);
			MessageSender2.getInstance().reqMessage(msgParams);
		}
	}

	@Override
	protected void handleMsgTimeout(EventExtra extra) {
		super.handleMsgTimeout(extra);
		state = 6;
		refreshView();
	}

	@Override
	protected void handleResponse(EventExtra extra) {
		super.handleResponse(extra);
		// A null event, missing data or a nonzero errCode falls to the else branch, which only
		// refreshes with state 6.
		if (extra != null && extra.data != null && extra.errCode == 0) {
			String json = (String) extra.data;
			switch (extra.resCode) {
			case 166:
				Logger.debug("重置密码 return");
				String authKey;
				try {
					// getString throws if auth_key is absent. The catch then keeps the user on
					// this screen with state 6.
					authKey = new JSONObject(json).getString("auth_key");
					Intent intent = new Intent();
					state = 6;
					refreshView();
					intent.putExtra("authKey", authKey);
					// This activity is not finished here; it is handed to BaseApplication.
					// ForgetPwd02UI calls BaseApplication.clear() once the reset succeeds.
					BaseApplication.addActivity(this);
					ActivityUtils.goToActivityFromRight2Left(this, ForgetPwd02UI.class, intent);
				} catch (Exception e) {
					Logger.debug("json parser");
					e.printStackTrace();
					state = 6;
					refreshView();
				}
				break;
			case 662: // 获取 验证码
				state = 6;
				refreshView();
				// The countdown starts only after a 662 reply, not when the send link is pressed.
				startCountdown();
				break;
			default:
				break;
			}
		} else {
			state = 6;
			refreshView();
		}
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
	public void onReceived(String verifyCode) {
		Logger.debug(String.format("onReceived,  " + verifyCode));
		// A null or empty code is ignored. Otherwise the field is filled and the cursor is placed
		// after the last character.
		if (!TextUtils.isEmpty(verifyCode)) {
			codeField.setText(verifyCode);
			codeField.setSelection(verifyCode.length());
		}
	}

	void startCountdown() {
		remainingMillis = countdownMillis;
		countDownTimer.start();
		// Disables the send link while the timer runs, so a second code request cannot be started
		// from it.
		sendCodeText.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		// 取消接收短信验证码自动填充
		presenter.onDestroy();
		// Cancels the timer so it stops ticking once the screen is destroyed.
		countDownTimer.cancel();
		BaseApplication.clear();
		super.onDestroy();
	}
}
