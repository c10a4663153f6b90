/*
 * Handles account login. The phone and password fields are checked, the password is hashed, and a
 * login request goes out through MessageSender2. A resCode 14 reply is parsed into a User and
 * saved with the same password hash. On success it posts loginSuccess, starts push, reports the
 * user online and finishes. The title-bar action opens RegisterUI, the link opens ForgetPwd01UI,
 * and exitFromLeft calls BaseApplication.clear() before leaving.
 */
package com.pelvano.park.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.andreabaccega.widget.FormEditText;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_AccNormalLogReq;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.InputMethodUtils;
import com.pelvano.park.utils.JpushUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.UserValidator;
import com.pelvano.park.utils.validator.MobileValidator;
import com.pelvano.park.utils.validator.PasswordValidator;

public class LoginUI extends BaseUI {

	private Button loginButton;// 登录按钮
	private FormEditText accountField; // 帐号输入框
	private FormEditText passwordField; // 密码输入框
	private TextView registerLink; // 忘记密码链接

	@Override
	protected View onInitSuccessView() {
		View login = View.inflate(this, R.layout.login, null);
		accountField = ((FormEditText) login.findViewById(R.id.account));
		accountField.addValidator(new MobileValidator(resources.getString(R.string.phone_wrong)));
		passwordField = ((FormEditText) login.findViewById(R.id.password));
		passwordField.addValidator(new PasswordValidator(resources.getString(R.string.password_wrong)));
		InputMethodUtils.openInput(accountField, this); // 主要用于给 账号自动填充时软键盘自动弹出。
		loginButton = (Button) login.findViewById(R.id.login);
		registerLink = (TextView) login.findViewById(R.id.register_link);
		registerLink.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		accountField.setText("");// 主要用于清空原有输入的帐号信息
		passwordField.setText("");// 主要用于清空原有输入的密码信息
		return login;
	}

	@Override
	public void initData() {
		bottomText.setVisibility(View.GONE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setTextColor(Color.WHITE);
		rightButton.setText(resources.getString(R.string.register_button));
		titleText.setText(resources.getString(R.string.login));

		state = 4;
		refreshView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.login) {
			login();
		} else if (v.getId() == R.id.register_link) // 忘记密码
		{
			// Unlike onActionClick, this path does not add LoginUI to BaseApplication before
			// opening the next screen.
			ActivityUtils.goToActivityFromRight2Left(LoginUI.this, ForgetPwd01UI.class);
		}
	}

	private void login() {
		// Nothing is sent unless UserValidator.checkToLogin accepts both fields.
		if (UserValidator.checkToLogin(accountField, passwordField)) {
			Msg_AccNormalLogReq msg_AccNormalLogReq = new Msg_AccNormalLogReq();
			msg_AccNormalLogReq.acc = accountField.getText().toString().trim();
			msg_AccNormalLogReq.pwd = UserValidator.getMd5(passwordField.getText().toString().trim());
			msg_AccNormalLogReq.opt = new int[] { 2, 6 };
			state = 5;
			refreshView();
			// handleResponse acts on this request's result under resCode 14.
			MsgParams msgParams = MsgParams.getMsgParams(13, 16, JSON.toJSONString(msg_AccNormalLogReq));
			MessageSender2.getInstance().reqMessage(msgParams);
			Logger.debug("login req :" + msgParams);
		}
	}

	@Override
	public void exitFromLeft() {
		BaseApplication.clear();
		super.exitFromLeft();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onActionClick(View v) {
		// Keeps this screen and registers it with BaseApplication before RegisterUI opens;
		// exitFromLeft calls clear() on the same holder.
		BaseApplication.addActivity(this);
		ActivityUtils.goToActivityFromRight2Left(LoginUI.this, RegisterUI.class);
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
		if (extra != null && extra.data != null && extra.errCode == 0) {
			String json = (String) extra.data;
			switch (extra.resCode) {
			case 14:
				Logger.debug("login ui 登陆响应：" + extra.resCode + ",josn :" + json);
				// save receives the hash of the password field as it reads now, built with the
				// same trimming and getMd5 call as login().
				User user = JSON.parseObject(json, User.class);
				boolean success = user.save(UserValidator.getMd5(passwordField.getText().toString()
						.trim()));
				Logger.debug("login ui user" + user);
				// Only a successful save posts loginSuccess and moves on. A failed save leaves the
				// user on this screen with state 6.
				if (success) {
					state = 6;
					refreshView();
					EventDispatcher.getInstance().post(EventType.loginSuccess);//发送登陆成功事件。
					//开始推送服务
					JpushUtils.startJpush();
					// Runs only after save returned true, and reads the uid back through
					// User.getLocalUser().
					MessageSender.onlineOrOffline(User.getLocalUser().uid, 2);
					LoginUI.this.finish();
				} else {
					state = 6;
					refreshView();
				}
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
	protected String showProgressDlgText() {
		// Supplies the text that BaseUI takes from this override for its progress dialog.
		return "正在登陆...";
	}
}
