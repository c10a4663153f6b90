/*
 * Wallet screen: shows the balance, offers a grid of top-up amounts, and starts a payment through
 * the channel stored in selectedChannel. Each onStart sends a wallet request, whose 550 reply is
 * shown via MoneyUtil.formatMoney, and a config request, whose 742 reply fills chargeMoneys from
 * the type 1 entry. Tapping an amount stores selectedMoney and opens PayChannelDialog with
 * WalletOkListener. The order reply reaches handleServerData as code 1012, and handlePayOrder
 * reads the alipay, weixin or union block from its data object and passes it to PayManager. An
 * Alipay success comes back as code 101 and opens TopUpOkUI with the amount, while union results
 * come back through onActivityResult.
 */
package com.pelvano.park.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.adapter.ChargeMoneyAdapter;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.ChargeMoney;
import com.pelvano.park.bean.Recharge;
import com.pelvano.park.bean.User;
import com.pelvano.park.constant.RuntimeFlags;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.AppConfig;
import com.pelvano.park.handler.msg.appbean.AppConfigg;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetWalletRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetAppConfigDataRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetAppConfigDataRspp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetWalletReq;
import com.pelvano.park.handler.pay.AlipayInfo;
import com.pelvano.park.handler.pay.WeixinPayInfo;
import com.pelvano.park.helper.PayCallback;
import com.pelvano.park.helper.PayManager;
import com.pelvano.park.ui.TopUpOkUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.MoneyUtil;
import com.pelvano.park.utils.TextLengthUtil;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.view.PayChannelDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：我的钱包
 */
public class WalletUI extends BaseUI implements AdapterView.OnItemClickListener, com.pelvano.park.handler.pay.PayCallback, PayCallback {
    private GridView gridView;
    private TextView moneyText;
    private ChargeMoneyAdapter chargeAdapter;
    private  TextView tipText;

    /**
     * -1 means no channel; nothing in this class assigns it, and handlePayOrder drops the order
     * while it is -1.
     */
    public int selectedChannel=-1;
    /**
     * Cleared and refilled on each good 742 reply before notifyDataSetChanged; onItemClick indexes
     * it by grid position, so it must match what the grid shows.
     */
    public List<ChargeMoney> chargeMoneys = new ArrayList<ChargeMoney>(); //充值金额

    @Override
    public void handleServerData(int result, int code, Object object) {
        switch (code) {
            case 101://阿里充值
                // Only result 0 opens the success screen; any other result for 101 is ignored
                // here.
                if (result == 0) {
                    Logger.debug("阿里充值成功 " + selectedMoney);
                    Intent intent = new Intent();
                    // Carries the amount chosen in onItemClick under top_up_money_key.
                    intent.putExtra("top_up_money_key", selectedMoney);
                    ActivityUtils.goToActivityFromRight2Left(context, TopUpOkUI.class, intent);
                }
                break;

            case 1012:
                if (result == 0) {
                    String json = (String) object;

                    // A non-zero result skips parsing and shows the order failure toast.
                    handlePayOrder(code, json);

                } else {
                    ToastUtil.getToastUtilInstance().show(context, "获取订单失败！");
                }
                break;
        }

    }

    @Override
    protected void handleMsgTimeout(EventExtra extra) {
        super.handleMsgTimeout(extra);
        state = 6;
        refreshView();
    }

    private void handlePayOrder(int code, String json) {
        switch (code) {
            case 1012:
                Logger.debug("请求支付 result json =" + json);
                JSONObject j = null;
                try {
                    j = new JSONObject(json);
                    // getInt throws if status is absent, which lands in the catch below and shows
                    // the same failure toast.
                    int status = j.getInt("status");
                    Logger.debug("status =" + status);
                    if (status == 1) {
                        // With no channel chosen the order is dropped with no message.
                        if (selectedChannel == -1)
                            return;
                        Logger.debug("当前支付渠道是 " + selectedChannel);
                        JSONObject data = j.getJSONObject("data");
                        switch (selectedChannel) {

                            case 2:
                                // Every field is read by its exact server key; any missing key
                                // throws JSONException and aborts the payment with a toast.
                                JSONObject ali = data.getJSONObject("alipay");
                                AlipayInfo info = new AlipayInfo();
                                info.inputCharset = ali.getString("_input_charset");
                                info.body = ali.getString("body");
                                info.itBPay = ali.getString("it_b_pay");
                                info.notifyUrl = ali.getString("notify_url");
                                info.outTradeNo = ali.getLong("out_trade_no");
                                info.partner = ali.getString("partner");
                                info.paymentType = ali.getInt("payment_type");
                                info.sellerId = ali.getString("seller_id");
                                info.service =  ali.getString("service");
                                info.sign =  ali.getString("sign");
                                info.signType =  ali.getString("sign_type");
                                info.subject =  ali.getString("subject");
                                info.totalFee = ali.getDouble("total_fee");
                                // The typed fields are turned into the single order string aliPay
                                // takes; 101 is the code later matched in handleServerData.
                                String aliInfo = TextLengthUtil.generateAlipayInfo(info);
                                Logger.debug("阿里支付参数 payInfo=  " + aliInfo);
                                PayManager.getInstance().aliPay(WalletUI.this, aliInfo, WalletUI.this, 101);
                                break;

                            case 1:
                                JSONObject wx = data.getJSONObject("weixin");
                                WeixinPayInfo weixinPayInfo = new WeixinPayInfo();
                                weixinPayInfo.appid = wx.getString("appid");
                                weixinPayInfo.nonceStr = wx.getString("noncestr");
                                // The package value comes under the short key pg.
                                weixinPayInfo.packageValue = wx.getString("pg");
                                weixinPayInfo.partnerId = wx.getString("partnerid");
                                weixinPayInfo.prepayId = wx.getString("prepayid");
                                weixinPayInfo.sign = wx.getString("sign");
                                weixinPayInfo.timestamp = wx.getLong("timestamp");
                                Logger.debug("微信支付 参数：" + weixinPayInfo);
                                PayManager.getInstance().WeixinPay(WalletUI.this, weixinPayInfo);
                                break;
                            case 3:
                                // The union channel needs only tn; its outcome arrives via
                                // onActivityResult.
                                String tn = data.getJSONObject("union").getString("tn");
                                Logger.debug("unicon id =" + tn);
                                PayManager.getInstance().cupPay(WalletUI.this, tn);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Any status other than 1 is treated as a failed order.
                        ToastUtil.getToastUtilInstance().show(this, "获取订单失败！");
                    }
                } catch (Exception e) {
                    Logger.debug(e.toString());
                    ToastUtil.getToastUtilInstance().show(this, "获取订单失败！");
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected View onInitSuccessView() {

        View view = View.inflate(context, R.layout.activity_wallet, null);
        gridView = (GridView) view.findViewById(R.id.grid_top_up_money);
        moneyText = (TextView) view.findViewById(R.id.tv_total_money);
        tipText=(TextView) view.findViewById(R.id.tv_tip);
        // Left blank until the 550 reply fills it.
        moneyText.setText("");
        // The adapter starts over an empty list; the grid fills once the 742 reply arrives.
        chargeAdapter = new ChargeMoneyAdapter(context, chargeMoneys);
        gridView.setAdapter(chargeAdapter);
        gridView.setOnItemClickListener(this);
        return view;
    }


    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        rightButton.setVisibility(View.GONE);
        bottomText.setVisibility(View.VISIBLE);
        bottomText.setText(resources.getString(R.string.consume_record));
        titleText.setText(resources.getString(R.string.my_wallet));
        updateViewState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both requests go out on every onStart; only getConfigData moves state to 5.
        getWalletMoney();
        getConfigData();
    }

    @Override
    protected void onActionClick(View v) {
        ActivityUtils.goToActivityFromRight2Left(this, ConsumeRecordUI.class);
    }

    /**
     * Set on each grid tap and read when the 101 success opens TopUpOkUI.
     */
    double selectedMoney;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Money of the tapped entry, for example 100000.0 for the first of the forced extra
        // entries.
        selectedMoney = chargeMoneys.get(position).Money;
        PayChannelDialog dialog = new PayChannelDialog(context);
        dialog.setCallback(new WalletOkListener(this));
        dialog.show();
    }

    /**
     * 收到返回消息
     *
     * @param extra
     */
    @Override
    protected void handleResponse(EventExtra extra) {
        super.handleResponse(extra);
        // state is reset before any check, so every reply, even an unrelated resCode, ends the
        // waiting view.
        state = 6;
        refreshView();
        if (extra == null || extra.data == null || extra.errCode != 0) {
            // A null extra returns quietly; otherwise only 550 and 742 failures get a toast.
            if (extra == null) {
                return;
            }
            if (extra.resCode == 550) {
                Logger.error("获取金额失败");
                ToastUtil.getToastUtilInstance().show(this.context, "获取钱包余额失败！");
            } else if (extra.resCode == 742) {
                Logger.error("获取充值金额失败");
                ToastUtil.getToastUtilInstance().show(this.context, "获取充值金额失败");
            }
            return;
        }
        String json = (String) extra.data;
        switch (extra.resCode) {
            case 550:
                // An empty body is shown as a zero balance.
                if ("".equals(json)) {
                    moneyText.setText("0");
                    break;
                }
                try {
                    Msg_BMGetWalletRsp walletRsp = JSON.parseObject(json, Msg_BMGetWalletRsp.class);
                    // The log divides by 100000.0, so money 500000 logs as 5.0; the screen uses
                    // MoneyUtil.formatMoney instead.
                    Logger.debug("完成获取金额  ok：" + walletRsp.money / 100000.0);
                    moneyText.setText(MoneyUtil.formatMoney(walletRsp.money));
                } catch (Exception e1) {
                    Logger.error("json parser exception");
                    e1.printStackTrace();
                    ToastUtil.getToastUtilInstance().show(this.context, "获取钱包余额失败");
                    moneyText.setText("");

                }
                break;

            case 742:
                Logger.debug("完成获取配置参数 json =" + json);
                state = 6;
                refreshView();
                try {
                    Msg_MBGetAppConfigDataRsp configRsp = JSON.parseObject(json, Msg_MBGetAppConfigDataRsp.class);
                    Logger.debug("rsp = " + configRsp);
                    // A null parse result or missing config list counts as failure and leaves the
                    // current amounts.
                    if (configRsp == null || configRsp.config == null) {
                        ToastUtil.getToastUtilInstance().show(this.context, "获取充值金额失败");
                        break;
                    }
                    // 充值金额取 type 为 1 的配置
                    AppConfig chargeConfig = null;
                    // Only the first entry with type 1 is used; later type 1 entries are ignored.
                    for (AppConfig config : configRsp.config) {
                        if (config.type == 1) {
                            Logger.debug("当前支付Charge Money =" + config);
                            chargeConfig = config;
                            break;
                        }
                    }
                    if (chargeConfig == null) {
                        ToastUtil.getToastUtilInstance().show(this.context, "获取充值金额失败");
                        break;
                    }
                    // Cleared only once a type 1 entry is found, so a reply without one keeps the
                    // previous amounts.
                    chargeMoneys.clear();
                    for (Recharge recharge : chargeConfig.data) {
                        // recharge and gift_money become the first two constructor arguments; the
                        // third is always 0.0.
                        chargeMoneys.add(new ChargeMoney(recharge.recharge, recharge.gift_money, 0.0));
                    }
                    // When RuntimeFlags.forceUpdating is set, entries of 100000.0 and 200000.0 are
                    // appended after the server amounts.
                    if (RuntimeFlags.forceUpdating) {
                        chargeMoneys.add(new ChargeMoney(100000.0, 0.0, 0.0));
                        chargeMoneys.add(new ChargeMoney(200000.0, 0.0, 0.0));
                    }
                    Logger.debug("mDatas 添加完成  ：size = " + chargeMoneys.size());
                    if (chargeAdapter != null) {
                        // The tip line appears only after the grid is refilled.
                        tipText.setVisibility(View.VISIBLE);
                        chargeAdapter.notifyDataSetChanged();
                    } else {
                        Logger.error("严重问题 adapter == null");
                    }
                } catch (Exception e1) {
                    // 不同版本中字段类型不同，改用金额列表的格式解析
                    Logger.debug("获取充值金额异常");
                    try {
                        // Fallback for replies where each config's data is a plain list of Long
                        // amounts; for example data [100, 500] becomes two entries, each with 0.0
                        // for the other two arguments.
                        List<AppConfigg> configList = JSON.parseObject(json, Msg_MBGetAppConfigDataRspp.class).config;
                        // An empty config list fails early with the same toast as the first parse.
                        if (configList.size() <= 0) {
                            Logger.debug("获取充值金额异常 configg.size()<=0");
                            ToastUtil.getToastUtilInstance().show(this.context, "获取充值金额失败");
                            break;
                        }
                        AppConfigg thisConfig = null;
                        for (AppConfigg configg : configList) {
                            if (configg.type == 1) {
                                thisConfig = configg;
                                break;
                            }
                        }
                        if (thisConfig == null) {
                            Logger.debug("获取充值金额异常 thisConfig == null");
                            ToastUtil.getToastUtilInstance().show(this.context, "获取充值金额失败");
                            break;
                        }
                        chargeMoneys.clear();
                        for (Long money : thisConfig.data) {
                            chargeMoneys.add(new ChargeMoney(money.longValue(), 0.0, 0.0));
                        }
                        if (RuntimeFlags.forceUpdating) {
                            chargeMoneys.add(new ChargeMoney(100000.0, 0.0, 0.0));
                            chargeMoneys.add(new ChargeMoney(200000.0, 0.0, 0.0));
                        }
                        Logger.debug("mDatas 添加完成  ：size = " + chargeMoneys.size());
                        if (chargeAdapter != null) {
                            tipText.setVisibility(View.VISIBLE);
                            chargeAdapter.notifyDataSetChanged();
                        } else {
                            Logger.error("严重问题 adapter == null");
                        }
                    } catch (Exception e2) {
                        Logger.debug("获取充值金额异常");
                        // When both parse attempts fail, only a toast is shown.
                        ToastUtil.getToastUtilInstance().show(this.context, "获取充值金额失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs first, then PayManager receives the request and result codes
        // together with this activity as callback.
        super.onActivityResult(requestCode, resultCode, data);
        //银联支付回调
        PayManager.getInstance().cupPayActivityForResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFail() {
        // Both failure callbacks only show a toast, and neither changes state or the balance.
        ToastUtil.getToastUtilInstance().show(context, "支付失败");
    }

    @Override
    public void onCancel() {
        ToastUtil.getToastUtilInstance().show(context, "用户取消支付操作");
    }

    public void getWalletMoney() {
        Logger.debug("getWalletMoney");
        // Sends only when User.checkLogin returns false; unlike getConfigData it leaves state
        // unchanged.
        if (!User.checkLogin(context, true)) {
            Msg_MBGetWalletReq req = new Msg_MBGetWalletReq();
            req.user_id = User.getLocalUser().uid;
            // User id with codes 549 and 80; the reply is handled as resCode 550.
            MsgParams params = new MsgParams(549, 80, JSON.toJSONString(req));
            Logger.debug("开始获取金额 ：" + params);
            MessageSender2.getInstance().reqMessage(params);
        }
    }


    //充值金额请求接口
    public void getConfigData() {
        // Sends an empty body with codes 741 and 80; the reply is handled as resCode 742.
        MsgParams params = MsgParams.getMsgParams(741, 80, "");
        Logger.debug("开始请求 ：app配置参数  params =" + params);
        state = 5;
        refreshView();
        MessageSender2.getInstance().reqMessage(params);
    }
}
