/*
 * Screen showing whether the wallet allows password-free payment, with the flag cached per user in
 * the WalletNoPwdPay SharedPreferences under the uid as key. On creation the cached string sets
 * the switch visibility: "2" hides it, while "1" or anything else shows it. Each onStart sends a
 * wallet request, and the allow_auto_pay value in the 550 reply sets the checked state and is
 * written back to the cache. A 740 reply re-applies and saves the current payStatus field, and a
 * timeout hides the switch and blanks the cached value.
 */
package com.pelvano.park.ui.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.pelvano.park.view.SettingView;

/**
 * 功能：钱包开启免密支付
 */
public class WalletNoPwdPayUI extends BaseUI {
    /**
     * Declared as MeView but cast to SettingView for every visibility and check call, so the
     * layout view must be a SettingView.
     */
    MeView meView;

    /**
     * 1 allows password-free payment, 2 does not; within this class it changes only when a 550
     * reply is parsed.
     */
    int payStatus = 1;

    private boolean autoPayFlag = true;

//支付状态  1 允许免密支付  2不允许免密支付  默认开启

    @Override
    protected View onInitSuccessView() {
        View view = View.inflate(this, R.layout.activity_wallet_nopwd, null);
        meView = (MeView) view.findViewById(R.id.view_pay_switch);
        meView.setMyBackgroundColor(Color.WHITE);
        ((SettingView) meView).SetGone();
        // Tap handling lives in AutoPayToggleListener, which is given this activity.
        meView.setOnRlRootClickListener(new AutoPayToggleListener(this));
        SharedPreferences sh = getSharedPreferences("WalletNoPwdPay", Context.MODE_PRIVATE);
        // This local String is separate from the int field payStatus; the cached value only sets
        // visibility here, not the checked state or the field.
        String payStatus = sh.getString(String.valueOf(User.getLocalUser().uid), "");
        // A missing key gives "", which falls through to the last branch and shows the switch, as
        // does the blank value written by clearPayStatus.
        if ("1".equals(payStatus)) {
            ((SettingView) meView).setVisible();
        } else if ("2".equals(payStatus)) {
            ((SettingView) meView).SetGone();
        } else {
            ((SettingView) meView).setVisible();
        }
        return view;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent on every onStart, so coming back to the screen refreshes the switch from the
        // server.
        getWalletMoney();
    }

    @Override
    public void initData() {
        titleText.setText(resources.getString(R.string.wallet_no_pwd_pay));
        rightButton.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);
        state = 4;
        updateViewState();
    }

    @Override
    protected void handleMsgTimeout(EventExtra extra) {
        super.handleMsgTimeout(extra);
        state = 6;
        refreshView();
        ((SettingView) meView).SetGone();
        clearPayStatus();//当网络请求超时，则将本地的保存的支付状态置为""
    }

    /**
     * 收到返回消息
     *
     * @param extra
     */
    @Override
    protected void handleResponse(EventExtra extra) {
        super.handleResponse(extra);
        // Error or empty replies only restore the view; the cache and switch keep their last
        // values.
        if (extra == null || extra.data == null || extra.errCode != 0) {
            state = 6;
            refreshView();

            if (extra != null && extra.resCode == 740) {
            }

            return;
        }
        String json = (String) extra.data;
        Logger.debug("resId = " + json);
        switch (extra.resCode) {
            case 550:
                state = 6;
                refreshView();
                // An empty 550 body counts as status 1: the switch is shown checked and "1" is
                // cached.
                if ("".equals(json)) {
                    Logger.debug("钱包余额为零 mCurrentStatus =" + autoPayFlag);
                    ((SettingView) meView).setVisible();

                    ((SettingView) meView).setChecked(true);

                    payStatus = 1;
                    savePayStatus(payStatus);
                    Logger.error("钱包获取余额为 出错，服务器返回出错");
                    break;
                }
                try {
                    Msg_BMGetWalletRsp walletRsp = JSON.parseObject(json, Msg_BMGetWalletRsp.class);
                    // Values other than 1 or 2 keep the previous payStatus, which is still saved
                    // below.
                    if (walletRsp.allow_auto_pay == 1) {
                        payStatus = 1;

                    } else if (walletRsp.allow_auto_pay == 2) {
                        payStatus = 2;

                    }
                    savePayStatus(payStatus);

                    if (payStatus == 1) {
                        ((SettingView) meView).setChecked(true);
                    } else if (payStatus == 2) {
                        ((SettingView) meView).setChecked(false);
                    }
                    ((SettingView) meView).setVisible();
                } catch (Exception e1) {
                    // A parse failure hides the switch but leaves the cache alone, because
                    // savePayStatus runs only after a successful parse.
                    Logger.error("json parser exception");
                    e1.printStackTrace();
                    ToastUtil.getToastUtilInstance().show(context, "获取钱包状态失败!");
                    ((SettingView) meView).SetGone();
                }
                Logger.debug("当前是否自动扣费？ mCurrentStatus =" + autoPayFlag);
                break;


            // No body is parsed for 740; the switch and cache are set from whatever payStatus
            // currently holds.
            case 740:
                Logger.debug("当前 isOpen =" + payStatus);
                state = 6;
                refreshView();

                if (payStatus == 1) {
                    ((SettingView) meView).setChecked(true);
                } else if (payStatus == 2) {
                    ((SettingView) meView).setChecked(false);
                }
                savePayStatus(payStatus);

                break;
            default:
                break;
        }
    }


    //保存自动扣费的状态  1(允许免密支付) 2(不允许免密支付)
    private void savePayStatus(int status) {
        // Value is "1" or "2" under the uid key; commit writes synchronously before returning.
        SharedPreferences sh = getSharedPreferences("WalletNoPwdPay", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        editor.putString(String.valueOf(User.getLocalUser().uid), String.valueOf(status));
        editor.commit();
    }

    //清除是否免密支付的状态
    private void clearPayStatus() {
        SharedPreferences sh = getSharedPreferences("WalletNoPwdPay", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sh.edit();
        // Stores an empty string rather than removing the key; onInitSuccessView treats both cases
        // alike.
        editor.putString(String.valueOf(User.getLocalUser().uid), String.valueOf(""));
        editor.commit();
    }

    public void getWalletMoney() {
        Logger.debug("getWalletMoney");
        // Sends only when User.checkLogin returns false, and then moves state to 5 until a reply
        // or timeout.
        if (!User.checkLogin(context, true)) {
            Msg_MBGetWalletReq req = new Msg_MBGetWalletReq();
            req.user_id = User.getLocalUser().uid;
            state = 5;
            refreshView();
            // Sends the user id with codes 549 and 80; handleResponse treats resCode 550 as the
            // reply.
            MsgParams params = new MsgParams(549, 80, JSON.toJSONString(req));
            Logger.debug("开始获取金额 ：" + params);
            MessageSender2.getInstance().reqMessage(params);
        }
    }

}
