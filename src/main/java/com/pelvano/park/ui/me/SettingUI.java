/*
 * Settings screen with four MeView rows, each given its own click listener, and a logout button
 * that asks for confirmation first. Each onStart sends a wallet request, and handleResponse writes
 * the no-password-pay label from the reply with resCode 550; resCode 1 only shows a toast.
 * getWalletNoPwdStatus fills the same label from the "WalletNoPwdPay" preferences keyed by user
 * id, and clearWalletPrefs empties that whole file.
 */
package com.pelvano.park.ui.me;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetWalletRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetWalletReq;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.view.MeView;

/**
 * 设置界面
 * 
 */
public class SettingUI extends BaseUI {

	private MeView walletItem;
	private MeView couponItem;
	private MeView carItem;// 关于
	private MeView noPwdPayView;// 免密支付

	@Override
	protected View onInitSuccessView() {
		View view = View.inflate(context, R.layout.ui_setting, null);
		// Field names do not follow the row ids: walletItem is mv_update_pwd, couponItem is
		// mv_feedback and carItem is mv_about.
		walletItem = (MeView) view.findViewById(R.id.mv_update_pwd);
		couponItem = (MeView) view.findViewById(R.id.mv_feedback);
		carItem = (MeView) view.findViewById(R.id.mv_about);
		noPwdPayView = (MeView) view.findViewById(R.id.mv_wallet_nopwd_pay);
		view.findViewById(R.id.btn_logout).setOnClickListener(this);

		walletItem.setOnRlRootClickListener(new OpenUpdatePwdClickListener(this));
		couponItem.setOnRlRootClickListener(new OpenFeedbackClickListener(this));
		carItem.setOnRlRootClickListener(new OpenAboutClickListener(this));
		noPwdPayView.setOnRlRootClickListener(new OpenWalletNoPwdClickListener(this));
		return view;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Running in onStart re-fetches the wallet each time the activity starts again, including
		// when returning from another activity.
		getWalletMoney();
	}

	/**
	 * 获取本地钱包状态（是否免密码）
	 */
	public void getWalletNoPwdStatus() {
		String status = getSharedPreferences("WalletNoPwdPay", MODE_PRIVATE).getString(
				String.valueOf(User.getLocalUser().uid), "");
		// "1" shows 已开启 and "2" shows 未开启; a missing key gives "", so any other value blanks the
		// label.
		if ("1".equals(status)) {
			noPwdPayView.setText("已开启");
		} else if ("2".equals(status)) {
			noPwdPayView.setText("未开启");
		} else {
			noPwdPayView.setText("");
		}
	}

	final void clearWalletPrefs() {
		SharedPreferences.Editor editor = getSharedPreferences("WalletNoPwdPay", MODE_PRIVATE).edit();
		editor.clear();
		// clear() removes the entries of every user in the file, not just the current one, and
		// commit writes synchronously.
		editor.commit();
	}

	public void getWalletMoney() {
		Logger.debug("getWalletMoney");
		// No state change here; initData already sets state 4, so the settings show without
		// waiting for the wallet reply.
		if (User.checkLogin(context, true))
			return;
		Msg_MBGetWalletReq req = new Msg_MBGetWalletReq();
		req.user_id = User.getLocalUser().uid;
		MsgParams params = new MsgParams(549, 80, JSON.toJSONString(req));

		Logger.debug("开始获取金额 ：" + params);
		MessageSender2.getInstance().reqMessage(params);
	}

	@Override
	public void initData() {
		super.initData();
		titleText.setText(resources.getString(R.string.setting));
		rightButton.setVisibility(View.GONE);
		bottomText.setVisibility(View.GONE);
		state = 4;
		refreshView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_logout:
			showLogoutDialog();
			break;
		}
	}

	/**
	 * 已登录时弹出退出确认框
	 */
	protected void showLogoutDialog() {

		User user = User.getLocalUser();
		// No dialog appears when there is no local user or its uid is 0.
		if (user == null || user.uid == 0)
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("确定退出吗？");
		builder.setPositiveButton(resources.getString(R.string.ok), new LogoutDialogListener(this));
		// A null listener on the negative button just dismisses the dialog.
		builder.setNegativeButton(resources.getString(R.string.cancel), null);
		builder.show();
	}

	@Override
	protected void handleResponse(EventExtra extra) {
		super.handleResponse(extra);
		// Every failed reply, including a wallet reply, is only logged, and the label keeps its
		// previous text.
		if (extra == null || extra.data == null || extra.errCode != 0) {
			Logger.debug("下线失败");
			return;
		}
		String json = (String) extra.data;
		switch (extra.resCode) {
		case 1:
			Logger.debug("下线成功");
			ToastUtil.getToastUtilInstance().show(SettingUI.this, "下线成功");
			break;
		case 550:
			// An empty wallet reply shows "获取失败" without trying to parse.
			if ("".equals(json)) {// 服务器返回错误
				Logger.debug("钱包余额为零 json =" + json);
				noPwdPayView.setText("获取失败");
				Logger.error("钱包获取余额为 出错，服务器返回出错");
				return;
			} else {
				try {
					Msg_BMGetWalletRsp rsp = JSON.parseObject(json, Msg_BMGetWalletRsp.class);
					int paySwitch = rsp.allow_auto_pay;
					// This uses the same 1/2 mapping as the preferences; any other allow_auto_pay
					// value leaves the label unchanged.
					if (paySwitch == 1) {
						noPwdPayView.setText("已开启");
					} else if (paySwitch == 2) {
						noPwdPayView.setText("未开启");
					}
				} catch (Exception e) {
					// A parse failure, or a null rsp causing an exception, shows a toast and sets
					// the label to "获取失败".
					Logger.error("json parser exception");
					e.printStackTrace();
					ToastUtil.getToastUtilInstance().show(context, "获取钱包状态失败!");
					noPwdPayView.setText("获取失败");
					return;
				}

			}
			break;
		}

	}

}
