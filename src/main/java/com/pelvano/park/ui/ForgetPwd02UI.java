/*
 * Runs the second step of password recovery. The user types a new password, which is hashed and
 * sent together with the authKey that ForgetPwd01UI put into the intent. onClick handles both the
 * submit button and a toggle that switches the field between plain and masked text. A resCode 168
 * reply shows a toast, opens LoginUI, calls BaseApplication.clear() and finishes. Timeouts and
 * failed replies only refresh with state 6.
 */
package com.pelvano.park.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import com.pelvano.park.handler.msg.appbean.Msg_CodeKeyResetNewLogPwdReq;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.Md5Utils;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.UserValidator;
import com.pelvano.park.utils.validator.PasswordValidator;

/**
 * 忘记密码步骤二：Ui
 */
public class ForgetPwd02UI extends BaseUI {

	/** 新密码 */
	private FormEditText newPwdField;
	/** 显示/隐藏密码 */
	private TextView togglePwdView;
	/** 提交重置密码 */
	private Button submitButton;
	/** 验证后密钥 */
	private String authKey;

	@Override
	protected View onInitSuccessView() {
		View forgetpwd2 = View.inflate(this, R.layout.forgetpwd_two, null);
		newPwdField = (FormEditText) forgetpwd2.findViewById(R.id.password);
		togglePwdView = (TextView) forgetpwd2.findViewById(R.id.togglePwdView);
		// The selected flag acts as the show/hide switch: onClick flips it, and selected means the
		// text is shown as typed.
		togglePwdView.setSelected(false);
		// 点击事件：显示/隐藏密码
		togglePwdView.setOnClickListener(this);
		submitButton = (Button) forgetpwd2.findViewById(R.id.submitButton);
		submitButton.setOnClickListener(this);
		newPwdField.addValidator(new PasswordValidator(resources.getString(R.string.password_wrong)));

		return forgetpwd2;
	}

	@Override
	public void initData() {
		rightButton.setVisibility(View.GONE);
		bottomText.setVisibility(View.GONE);
		titleText.setText(resources.getString(R.string.forgetpwd));

		try {
			// The catch only logs, which leaves authKey null for the request built in onClick.
			authKey = intent.getStringExtra("authKey");
		} catch (Exception e) {
			Logger.error("intent  有问题");
		}

		state = 4;
		refreshView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submitButton:
			if (newPwdField.testValidity()) {
				Msg_CodeKeyResetNewLogPwdReq msg_CodeKeyResetNewLogPwdReq = new Msg_CodeKeyResetNewLogPwdReq();
				msg_CodeKeyResetNewLogPwdReq.auth_key = authKey;
				// The new password is trimmed and hashed with UserValidator.getMd5, the same call
				// LoginUI uses for the login password.
				msg_CodeKeyResetNewLogPwdReq.new_pwd = UserValidator
						.getMd5(newPwdField.getText().toString().trim());
				// The session hash covers auth_key + new_pwd + st. new_pwd is already an MD5 at
				// this point, and the result is uppercased.
				msg_CodeKeyResetNewLogPwdReq.sess = Md5Utils.getMd5(msg_CodeKeyResetNewLogPwdReq.auth_key
						+ msg_CodeKeyResetNewLogPwdReq.new_pwd + msg_CodeKeyResetNewLogPwdReq.st,
						"Msg_CodeKeyResetNewLogPwdReq").toUpperCase();
				MsgParams msgParams = MsgParams.getMsgParams(167, 16,
						JSON.toJSONString(msg_CodeKeyResetNewLogPwdReq));
				state = 5;
				refreshView();
				Logger.debug("手机验证后重置登录密码请求 " + msgParams);
				MessageSender2.getInstance().reqMessage(msgParams);
			}
			break;
		case R.id.togglePwdView:
			togglePwdView.setSelected(!togglePwdView.isSelected());
			if (togglePwdView.isSelected()) {
				// HideReturnsTransformationMethod shows the characters, while
				// PasswordTransformationMethod masks them.
				newPwdField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				newPwdField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		default:
			break;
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
		if (extra != null && extra.data != null && extra.errCode == 0) {
			switch (extra.resCode) {
			case 168:
				// On success the state is set to 5, unlike the failure paths, and then the screen
				// is left.
				state = 5;
				refreshView();
				ToastUtil.getToastUtilInstance().show(ForgetPwd02UI.this.context, "密码已找回！");
				ActivityUtils.goToActivityFromRight2Left(context, LoginUI.class);
				// This pairs with the BaseApplication.addActivity call that ForgetPwd01UI made
				// before it opened this screen.
				BaseApplication.clear();
				finish();
				break;
			default:
				break;
			}
		} else {
			state = 6;
			refreshView();
		}
	}
}
