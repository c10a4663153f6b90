/*
 * Registers an account from a phone number, an SMS code and a password. The code button validates
 * the phone and sends a code request. A reply with resCode 662 starts a 60-second countdown that
 * disables the button, and a code that arrives through SmsCodeManager is typed into the code
 * field. The register button validates all three fields and sends the registration; a reply with
 * resCode 12 saves the user, sends an online notice and posts loginSuccess, which dispatchEvent
 * answers by closing the screen. Each send switches the base state before posting, and a timeout,
 * a failed reply or a handled reply switches it again.
 */
package com.pelvano.park.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.andreabaccega.widget.FormEditText;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_AccRegReq;
import com.pelvano.park.handler.msg.appbean.Msg_PhoneCodeReq;
import com.pelvano.park.handler.msg.appbean.OnlineOrOffline;
import com.pelvano.park.helper.SmsCodeListener;
import com.pelvano.park.helper.SmsCodeManager;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.Md5Utils;
import com.pelvano.park.utils.SystemInfo;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.UserValidator;
import com.pelvano.park.utils.validator.MobileValidator;
import com.pelvano.park.utils.validator.PasswordValidator;

public class RegisterUI extends BaseUI implements SmsCodeListener {

	FormEditText phoneInput;
	FormEditText codeInput;
	FormEditText passwordInput;
	TextView getCodeButton;
	Button registerButton;

	/**
	 * Delivers received codes to onReceived; it is created and started in initData and shut down
	 * in onDestroy.
	 */
	SmsCodeManager smsCodeManager;


	@Override
	public void exitFromLeft() {
		super.exitFromLeft();

	}

	/**
	 * The validators attached here are what phoneInput.testValidity checks in requestSmsCode.
	 */
	@Override
	protected View onInitSuccessView() {
		View view = View.inflate(RegisterUI.this, R.layout.ui_register, null);
		phoneInput = (FormEditText) view.findViewById(R.id.input_phone);
		passwordInput = (FormEditText) view.findViewById(R.id.input_password);
		codeInput = (FormEditText) view.findViewById(R.id.input_code);

		getCodeButton = (TextView) view.findViewById(R.id.btn_code);
		getCodeButton.setOnClickListener(this);
		registerButton = (Button) view.findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		view.findViewById(R.id.tips_xieyi).setOnClickListener(this);

		phoneInput.addValidator(new MobileValidator(resources.getString(R.string.error_not_phone)));
		passwordInput.addValidator(new PasswordValidator(resources.getString(R.string.error_rule_password)));
		return view;
	}

	/**
	 * Only a form that passes UserValidator.checkToRegister is sent. The password goes out as
	 * UserValidator.getMd5 of the untrimmed text, and acc is sent empty.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_register) {
			// 点击注册按钮
			if (UserValidator.checkToRegister(phoneInput, codeInput, passwordInput)) {
				Msg_AccRegReq body = new Msg_AccRegReq();
				body.did = SystemInfo.getDid(RegisterUI.this);
				body.phone = phoneInput.getText().toString().trim();
				body.pwd = UserValidator.getMd5(passwordInput.getText().toString());
				body.vcd = codeInput.getText().toString().trim();
				body.acc = "";
				state = 5;
				refreshView();
				MsgParams params = MsgParams.getMsgParams(11, 16, JSON.toJSONString(body));
				MessageSender2.getInstance().reqMessage(params);
				Logger.debug("register req");
			}
		} else if (v.getId() == R.id.btn_code) {
			requestSmsCode();
		} else if (v.getId() == R.id.tips_xieyi) {
			startActivity(WebViewActivity.getStartActIntent(RegisterUI.this,
					"http://html.app.vendor.example/api/V1/Public/Agreement",
					null, false));
		}

	}

	/**
	 * Sets up the title bar and the SMS code manager, whose counterpart call runs in this
	 * activity's onDestroy, and then applies the initial base state.
	 */
	@Override
	public void initData() {
		titleText.setText(resources.getString(R.string.ui_title_register));
		bottomText.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		smsCodeManager = new SmsCodeManager(this);
		smsCodeManager.addOnReceiveListener(this);
		smsCodeManager.onCreate();

		state = 4;
		refreshView();
	}

	/**
	 * Cancels the countdown so no further ticks reach this activity, then releases the SMS manager
	 * before the base teardown.
	 */
	@Override
	protected void onDestroy() {
		countDownTimer.cancel();
		smsCodeManager.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActionClick(View v) {
		ActivityUtils.goToActivityFromRight2Left(RegisterUI.this, LoginUI.class);
	}

	/**
	 * Runs only when the phone passes its validators. The sess field is the upper-cased result of
	 * Md5Utils over uid, acc, phone, funt and life joined in that order, with "Msg_PhoneCodeReq"
	 * as the second argument. uid and life keep whatever values a new Msg_PhoneCodeReq holds.
	 */
	private void requestSmsCode() {
		if (phoneInput.testValidity()) {
			Msg_PhoneCodeReq body = new Msg_PhoneCodeReq();
			body.funt = 1;
			body.acc = "";
			body.phone = phoneInput.getText().toString();
			body.sess = Md5Utils.getMd5(body.uid + body.acc + body.phone + body.funt + body.life, "Msg_PhoneCodeReq").toUpperCase();
			state = 5;
			refreshView();
			MsgParams params = MsgParams.getMsgParams(661, 16, JSON.toJSONString(body));
			Logger.debug("开始 获取注册 验证码 ：" + params);
			MessageSender2.getInstance().reqMessage(params);
		}
	}


	/**
	 * An empty code is ignored; otherwise it replaces the field text and the cursor goes to its
	 * end, e.g. "123456" puts the selection at 6.
	 */
	@Override
	public void onReceived(String sms) {
		if (!TextUtils.isEmpty(sms)) {
			codeInput.setText(sms);
			codeInput.setSelection(sms.length());
		}
	}

	int countdownMillis = 60 * 1000;// 倒计时，单位：毫秒

	/**
	 * 开始倒计时，修改控件状态
	 */
	void startCountDown() {
		// Restarts the 60-second timer and disables the code button, so no new code request can be
		// sent while it runs.
		countdownMillis = 60 * 1000;
		countDownTimer.start();
		getCodeButton.setEnabled(false);
	}

	/**
	 * Counts 60000 ms in 1000 ms steps. It is built as a field initializer, so it exists when
	 * onDestroy cancels it even if no code was ever requested.
	 */
	CountDownTimer countDownTimer = new RegisterCountDownTimer(this,60000, 1000L);

	@Override
	protected void handleMsgTimeout(EventExtra extra) {
		super.handleMsgTimeout(extra);
		state = 6;
		refreshView();

	}

	@Override
	protected void dispatchEvent(EventType event, EventExtra extra) {
		super.dispatchEvent(event, extra);

		if (event == EventType.loginSuccess) {
			// 登录成功
			exitFromLeft();
		}
	}

	/**
	 * A null extra, null data or non-zero errCode ends the wait with state 6 and nothing else.
	 * resCode 12 handles the registration and returns, 662 breaks out to start the countdown, and
	 * any other code returns without changes.
	 */
	@Override
	protected void handleResponse(EventExtra extra) {
		super.handleResponse(extra);
		if (extra == null || extra.data == null || extra.errCode != 0) {
			state = 6;
			refreshView();
			return;
		}
		String json = (String) extra.data;
		switch (extra.resCode) {
		case 12:
			Logger.debug("msg 注册 信息 ：" + json);
			try {
				state = 6;
				refreshView();
				// 保存数据
				User user = new User();
				user.phone = phoneInput.getText().toString();
				// uid is read from the reply JSON; a malformed reply throws into the catch, which
				// shows a failure toast.
				user.uid = ((JSONObject) JSON.parse(json)).getLong("uid");
				// The password is stored as the MD5 of the trimmed text.
				user.save(UserValidator.getMd5(passwordInput.getText().toString().trim()));

				ToastUtil.getToastUtilInstance().show(context, "注册完成");
				Logger.debug("user " + user);
				OnlineOrOffline info = new OnlineOrOffline();
				info.uid = User.getLocalUser().uid;
				info.state = 2;
				// The online notice carries the uid read back through User.getLocalUser, so it
				// depends on save having stored the user.
				MsgParams params_online = MsgParams.getMsgParams(1, 96, JSON.toJSONString(info));
				MessageSender2.getInstance().reqMessage(params_online);
				Logger.debug("上线 ：" + params_online);
				// dispatchEvent in this class answers loginSuccess by calling exitFromLeft.
				EventDispatcher.getInstance().post(EventType.loginSuccess);
				BaseApplication.addActivity(this);
				BaseApplication.clear();
			} catch (Exception e) {
				Logger.debug("json 解析失败");
				ToastUtil.getToastUtilInstance().show(context, "注册失败");
			}
			return;
		case 662:
			break;
		default:
			return;
		}
		// 按钮禁用，开始倒计时
		state = 6;
		refreshView();
		startCountDown();

	}

}
