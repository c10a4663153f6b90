/*
 * Runs the reservation order screen, where the user picks a park card, enters a plate and a phone
 * number, and pays from the wallet or through Alipay, WeChat or UnionPay. initData builds the
 * payment info with a validity window and requests the card list (message 525, answered by 526),
 * which refreshCards filters into one selectable row per park. An order-id callback triggers a fee
 * request, and onGetPayMoney shows the amount and, when flowState is 1, starts a 15-minute
 * countdown. The pay button sends wallet payments straight to appWalletPay, while other channels
 * fetch order parameters (code 1012), launch the channel SDK and then also end in appWalletPay
 * after a success callback. Its 546 reply opens PayResultUI. feeRsp, payWay, timeout, payInfo and
 * countDownTimer are shared across these callbacks.
 */
package com.pelvano.park.ui.micard;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.andreabaccega.widget.FormEditText;
import com.pelvano.park.R;
import com.pelvano.park.bean.MyPayInfo;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventFilter;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Cards;
import com.pelvano.park.handler.msg.appbean.Coupon;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetParkCardRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBAPPFeeRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBAppPayReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkCardReq;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.pay.AlipayInfo;
import com.pelvano.park.handler.pay.PayCallback;
import com.pelvano.park.handler.pay.PayRequest;
import com.pelvano.park.handler.pay.WeixinPayInfo;
import com.pelvano.park.helper.DialogHelper;
import com.pelvano.park.helper.PayManager;
import com.pelvano.park.helper.UnionPayListener;
import com.pelvano.park.ui.BaseYuyeUI;
import com.pelvano.park.ui.PayResultUI;
import com.pelvano.park.ui.PayUI;
import com.pelvano.park.ui.me.CouponUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.MoneyUtil;
import com.pelvano.park.utils.TextLengthUtil;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.UserValidator;
import com.pelvano.park.utils.TimeUtil;
import com.pelvano.park.utils.ValidationUtil;
import com.pelvano.park.utils.validator.MobileValidator;
import com.pelvano.park.utils.validator.PasswordLengthValidator;
import com.pelvano.park.view.PayWayView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 预约流程
 */
public class Appoint02UI extends BaseYuyeUI implements PayCallback, UnionPayListener {


    private TextView tvSelectCoupon;
    private LinearLayout cardsContainer;
    private TextView tvMoney;


    private PayWayView payWayView;//选择支付方式


    /**
     * Set to 1, 2 or 3 by the pay button for WeChat, Alipay or UnionPay, as its log lines show.
     * Wallet payment leaves it unchanged, and handlePayResult ignores a 1012 reply while it is
     * still -1.
     */
    public int payWay = -1;


    String tag = getClass().getSimpleName();


    /**
     * Reset to false each time the countdown starts. While it is true, the pay button only shows a
     * toast and exitFromLeft skips the cancel-reservation request.
     */
    boolean timeout = false;


    protected TextView tvCountdown;


    /**
     * Whole hours as text. initData parses it with Integer.valueOf, so it must stay numeric, and
     * the default "1" gives a 3600-second window.
     */
    protected String validHours = "1";



    List<Cards> cardList = new ArrayList<Cards>();


    /**
     * Index into cardList and into the matching row of cardsContainer. -1 means no park is chosen,
     * which makes checkPayable fail.
     */
    int selectedParkIdx = -1;


    String phone = null;
    /**
     * onGetPayMoney starts the countdown only when this is 1, and exitFromLeft sets it to 3 before
     * asking for the reservation to be cancelled.
     */
    int flowState = 0;
    FormEditText etPlate;
    FormEditText etPhone;
    TextView tvSelectPark;


    /**
     * Holds the last fee reply even when its result code was an error. appWalletPay refuses to
     * send unless this exists and has a nonzero pay_id.
     */
    protected Msg_MBAPPFeeRsp feeRsp;


    /**
     * At most one timer runs at a time: onGetPayMoney cancels the old one before creating another.
     * onDestroy, exitFromLeft and the 546 reply also cancel and clear it.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * Cancels the countdown so its ticks stop, and unregisters the WeChat pay listener that
     * onInitSuccessView registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        EventDispatcher.getInstance().unregister(eventListener);
    }

    @Override
    protected View onInitSuccessView() {

        // Subscribes to the WeChat success and failure events, so WeChat results reach
        // dispatchEvent. The registration has to stay paired with the unregister in onDestroy.
        EventFilter evtFilter = new EventFilter();
        evtFilter.addType(EventType.wetxin_pay_ok);
        evtFilter.addType(EventType.wetxin_pay_fail);
        EventDispatcher.getInstance().register(evtFilter, eventListener);


        View v = View.inflate(context, R.layout.order_00, null);
        // 倒计时显示
        tvCountdown = (TextView) v.findViewById(R.id.tv_countdown);

        etPlate = (FormEditText) v.findViewById(R.id.et_plate);

        payWayView = (PayWayView) v.findViewById(R.id.yuye02_pay_way);

        etPhone = (FormEditText) v.findViewById(R.id.et_phone);
        // The phone field carries two validators and the plate field one, and both fields share
        // one text watcher.
        etPhone.addValidator(new MobileValidator(resources.getString(R.string.reg2)));
        etPhone.addValidator(new PasswordLengthValidator(resources.getString(R.string.enter_right_phone)));
        etPlate.addValidator(new PasswordLengthValidator("请输入正确的车牌号！"));

        etPhone.addTextChangedListener(textWatcher);
        etPlate.addTextChangedListener(textWatcher);

        cardsContainer = (LinearLayout) v.findViewById(R.id.cards_container);

        tvSelectPark = (TextView) v.findViewById(R.id.tv_select_park);


        // Coupon, duration and pay-button clicks all go to onClick in this class.
        v.findViewById(R.id.rl_choose_coupon).setOnClickListener(this); // 选择优惠券
        tvSelectCoupon = (TextView) v.findViewById(R.id.tv_coupon);
        v.findViewById(R.id.rl_week_count).setOnClickListener(this);
        v.findViewById(R.id.btn_bottom_action).setOnClickListener(this);

        tvMoney = (TextView) v.findViewById(R.id.tv_money);

        return v;
    }

    @Override
    public void initData() {
        super.initData();

        bottomText.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);

        titleText.setText(resources.getString(R.string.appoint_order));

        payInfo = new MyPayInfo();
        payInfo.payType = 3; // 预约
        payInfo.enable_time = TimeUtil.currentUTCSec();
        // Example: if enable_time is T and validHours is "1", disable_time becomes T + 1 × 3600 =
        // T + 3600 seconds.
        payInfo.disable_time = payInfo.enable_time + Integer.valueOf(validHours).intValue() * 3600;

        refreshView();

        requestMiCardList();


    }

    @Override
    protected void onGetOrderId(int msgRspType, int errCode, long id) {
        super.onGetOrderId(msgRspType, errCode, id);
        if (errCode != 0) {
            Logger.error("com.pelvano.park", String.format("onGetOrderId, err: %d", errCode));

            resetMoney();

        } else {
            if (msgRspType == 1) {
                payInfo.id = id;
            }

            if (msgRspType == 1 || msgRspType == 2) {
                // 获取计费（金额）
                vehicleSn = payInfo.sn;
                phone =  payInfo.phone;
                requestPayMoneyDefault();
            }
        }
    }

    @Override
    protected void handleMsgTimeout(EventExtra extra) {
        super.handleMsgTimeout(extra);
        state = 6;
        refreshView();

    }

    @Override
    protected void onGetPayMoney(long resCode, Msg_MBAPPFeeRsp rsp) {
        super.onGetPayMoney(resCode, rsp);

        feeRsp = rsp;
        if (resCode == 0) {
            try {
                state = 6;
                refreshView();
                Logger.debug(tag, "获取金额 响应 " + feeRsp);
                if (null != feeRsp) {
                    // 预约不计算优惠券
                    double yuan = feeRsp.money / 100000.0;

                    payWayView.setMoney(yuan);
                    Logger.debug(tag, "计算后的RMB 是" + MoneyUtil.formatMoney(feeRsp.money) + " 元");
                    tvMoney.setText(MoneyUtil.formatMoney(feeRsp.money));

                    if (flowState == 1) {

                        if (tvCountdown.getVisibility() == View.GONE) {
                            tvCountdown.setVisibility(View.VISIBLE);
                        }

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // 倒计时
                        countDownTimer = new ReservationTimeoutTimer(this, 900000L, 1000L);
                        timeout = false;
                        countDownTimer.start();
                    }
                }


            } catch (Exception e) {
                // Any failure while updating the views clears the amount and stops the countdown
                // through resetMoney.
                Logger.error("json parser exception");
                e.printStackTrace();
                resetMoney();
            }
        } else { // 计算金额失败


            // On a fee error only the pay-way view is zeroed; tvMoney keeps its previous text.
            payWayView.setMoney(0.0);
        }
    }


    private TextWatcher textWatcher = new PhoneInputWatcher(this);

    @Override
    public void exitFromLeft() {

        if (!timeout) {
            Logger.debug(tag, "点击返回，定时器是未被取消的");
            Logger.debug(tag, "取消定时器");
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            if (payInfo != null && payInfo.card_id != 0 && payInfo.park_id != 0) {// 启动预约
                payInfo.sn = vehicleSn;
                payInfo.phone = phone;
                flowState = 3;
                reserve(3, payInfo.sn);
            }


        }

        super.exitFromLeft();
    }

    /**
     * Hides the countdown and cancels the timer but keeps the reference. It sets tvMoney to "0",
     * which the pay button treats as a zero amount and sends to wallet payment.
     */
    void resetMoney() {
        Logger.error("resetMoney，清record_id，结束倒计时");
        tvCountdown.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tvMoney.setText("0");
        payWayView.setMoney(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rl_week_count:
                DialogHelper dh = new DialogHelper(context);
                // Opens the duration picker with the current hours preselected, and the chosen
                // value comes back through DurationPickListener.
                dh.showBottomSelectDialog(new DurationPickListener(this), validHours);
                break;

            case R.id.rl_choose_coupon:
                // The chosen coupon returns in onActivityResult under couponRequestCode.
                ActivityUtils.startActivityForResult(this, CouponUI.class, PayUI.couponRequestCode);
                break;

            case R.id.btn_bottom_action: {

                if (timeout) {
                    ToastUtil.getToastUtilInstance().show(context, "代约已超时！");
                    return;
                }
                // Way 4 is wallet payment and needs a selected park, a valid plate and a mobile
                // number. Ways 1 to 3 set payWay, and any other value leaves payWay as it was.
                int id = payWayView.getSelectWay();
                if (4 == id) {
                    Logger.debug("钱包支付");
                    if (!checkPayable())
                        return;
                    appWalletPay();
                    return;
                } else if (2 == id) {
                    Logger.debug("阿里支付");
                    payWay = 2;
                } else if (1 == id) {
                    Logger.debug("微信支付");
                    payWay = 1;
                } else if (3 == id) {
                    Logger.debug("银联支付");
                    payWay = 3;
                }


                if (payWay == 2 || payWay == 1 || payWay == 3) {

                    String sFee = tvMoney.getText().toString().trim();
                    if (checkAmount(sFee)) {
                        // 如果订单金额为0
                        if ("0".equals(sFee)) {
                            Logger.debug("支付金额为0");
                            appWalletPay();
                            return;
                        }
                        // Converts the yuan text to cents: "12.50" gives 1250.0, which
                        // String.valueOf turns into "1250.0" for the request price.
                        Double fee = (double) Math.round(Double.parseDouble(sFee) * 100);
                        PayRequest request = new PayRequest();
                        request.uid = String.valueOf(User.getLocalUser().uid);
                        request.price = String.valueOf(fee);
                        request.type = String.valueOf(payWay);
                        request.timestamp = String.valueOf(System.currentTimeMillis());
                        // The signature is an MD5 over title, attach, price, type, uid and
                        // timestamp in this order. title and attach are not set in this method.
                        request.sign = UserValidator.getMd5ByLower(request.title, request.attach,
                                request.price, request.type, request.uid, request.timestamp);
                        Logger.debug("请求支付 ：" + request);
                        // The reply returns to handleServerData with what = 1012.
                        PayManager.getInstance().requestPay(this, 1012, request, context);
                    }
                }


            }
            break;


            default:
                break;
        }

    }

    /**
     * Rejects only null or empty text; any other string, "0" included, passes.
     */
    private boolean checkAmount(String sFee) {
        if (TextUtils.isEmpty(sFee)) {
            Logger.error("金额 为空 " + sFee);
            return false;
        }
        return true;
    }

    /**
     * All three conditions must hold: a park row is selected, the plate passes its validator, and
     * the phone text is a mobile number.
     */
    final boolean checkPayable() {
        boolean parkSelected = selectedParkIdx >= 0 ? true : false;
        boolean plateValid = etPlate.testValidity();
        String smobile = etPhone.getText().toString().trim();
        boolean phoneValid = ValidationUtil.isMobile(smobile);
        Logger.debug(tag, String.format("check: %b, %b, %b, chooseParkIdx: %d", parkSelected, plateValid, phoneValid, selectedParkIdx));
        if (!parkSelected || !plateValid || !phoneValid)
            return false;
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A coupon result only updates the label. Every other request code goes to PayManager's
        // UnionPay result handling, with this screen as the listener.
        if (resultCode == RESULT_OK || data != null) {
            if (PayUI.couponRequestCode == requestCode) {
                Coupon coupon = (Coupon) data.getSerializableExtra("extra coupon");
                if (null != coupon) {
                    Logger.debug(tag, "tvSelectCoupon :" + coupon);
                    tvSelectCoupon.setText(coupon.money / 100000 + "元优惠券");
                }
            } else {
                PayManager.getInstance().cupPayActivityForResult(requestCode, resultCode, data, this);
            }
        }


    }

    @Override
    public void onSuccess() {
        Logger.debug("银联支付成功");
        appWalletPay();
    }

    @Override
    public void onFail() {
        ToastUtil.getToastUtilInstance().show(context, "支付失败");
    }

    @Override
    public void onCancel() {
        ToastUtil.getToastUtilInstance().show(context, "用户取消支付");
    }


    /**
     * 支付下单与支付宝结果回调
     *
     * @param status
     * @param what
     * @param result
     */

    @Override
    public void handleServerData(int status, int what, Object result) {
        if (status == 0) {
            String json = (String) result;

            switch (what) {

                case 1012:
                    handlePayResult(what, json);
                    break;
                case 101:
                    Logger.debug("阿里充值成功 ");
                    appWalletPay();
                    break;
                default:
                    break;
            }


        } else {
            if (what == 1012) {
                ToastUtil.getToastUtilInstance().show(context, "获取订单失败！");

            }
            return;
        }

    }

    /**
     * The JSON must have status 1 and a data object holding the key for the chosen channel. A
     * missing key throws a JSONException, which ends in the same "order failed" toast.
     */
    private void handlePayResult(int what, String json) {
        switch (what) {
            case 1012:
                Logger.debug("请求支付 result json =" + json);
                try {
                    JSONObject object = new JSONObject(json);
                    final int status = object.getInt("status");
                    Logger.debug("status =" + status);
                    if (status == 1) {
                        if (payWay != -1) {
                            Logger.debug("当前支付渠道是 " + payWay);
                            JSONObject dataObject = object.getJSONObject("data");
                            switch (payWay) {

                                case 2:
                                    JSONObject aliPayObject = dataObject.getJSONObject("alipay");
                                    AlipayInfo a2Info = new AlipayInfo();
                                    a2Info.inputCharset = aliPayObject.getString("_input_charset");
                                    a2Info.body = aliPayObject.getString("body");
                                    a2Info.itBPay = aliPayObject.getString("it_b_pay");
                                    a2Info.notifyUrl = aliPayObject.getString("notify_url");
                                    a2Info.outTradeNo = aliPayObject.getLong("out_trade_no");
                                    a2Info.partner = aliPayObject.getString("partner");
                                    a2Info.paymentType = aliPayObject.getInt("payment_type");
                                    a2Info.sellerId = aliPayObject.getString("seller_id");
                                    a2Info.service = aliPayObject.getString("service");
                                    a2Info.sign = aliPayObject.getString("sign");
                                    a2Info.signType = aliPayObject.getString("sign_type");
                                    a2Info.subject = aliPayObject.getString("subject");
                                    a2Info.totalFee = aliPayObject.getDouble("total_fee");
                                    // Builds the Alipay order string from the parsed fields, and
                                    // the result returns through handleServerData with code 101.
                                    String payInfo = TextLengthUtil.generateAlipayInfo(a2Info);
                                    Logger.debug("阿里支付参数 payInfo=  " + payInfo);
                                    PayManager.getInstance().aliPay(this, payInfo, this, 101);
                                    break;


                                case 1:

                                    JSONObject jsonObject = dataObject.getJSONObject("weixin");
                                    WeixinPayInfo weixinPayInfo = new WeixinPayInfo();
                                    weixinPayInfo.appid = jsonObject.getString("appid");
                                    weixinPayInfo.nonceStr = jsonObject.getString("noncestr");
                                    // The server sends the package value under the key "pg". The
                                    // WeChat outcome arrives later as an event in dispatchEvent.
                                    weixinPayInfo.packageValue = jsonObject.getString("pg");
                                    weixinPayInfo.partnerId = jsonObject.getString("partnerid");
                                    weixinPayInfo.prepayId = jsonObject.getString("prepayid");
                                    weixinPayInfo.sign = jsonObject.getString("sign");
                                    weixinPayInfo.timestamp = jsonObject.getLong("timestamp");
                                    Logger.debug("微信支付 参数：" + weixinPayInfo);
                                    PayManager.getInstance().WeixinPay(this, weixinPayInfo);
                                    break;

                                case 3:
                                    // 走银联支付逻辑
                                    JSONObject unionPayObject = dataObject.getJSONObject("union");
                                    String unionId = unionPayObject.getString("tn");
                                    Logger.debug("unicon id =" + unionId);
                                    // The "tn" value starts the UnionPay flow, and its result
                                    // returns through onActivityResult to onSuccess, onFail or
                                    // onCancel.
                                    PayManager.getInstance().cupPay(this, unionId);


                                    break;
                                default:
                                    break;
                            }
                        }


                    } else {
                        ToastUtil.getToastUtilInstance().show(this, "获取订单失败");
                    }


                } catch (final Exception exp) {
                    Logger.debug(exp.toString());

                    ToastUtil.getToastUtilInstance().show(context, "获取订单失败！");

                }

                break;
            default:
                break;
        }
    }

    /**
     * 微信 支付 监听器
     */

    private DispatcherListener eventListener = new WechatPayListener(this);

    @Override
    protected void dispatchEvent(EventType msgType, EventExtra extra) {
        super.dispatchEvent(msgType, extra);

        if (msgType == EventType.wetxin_pay_ok) {
            Logger.debug("微信支付成功");
            appWalletPay();

        } else if (msgType == EventType.wetxin_pay_fail) {
            Logger.error("微信支付失败");
            ToastUtil.getToastUtilInstance().show(context, "支付失败");
        }
    }


    /**
     * A card is usable if its state is normal and it either has pct_id 2 or has not yet expired.
     * Only the first usable card per park_id is kept, so two park-7 cards give one row. Rows are
     * built in cardList order, so row i matches cardList index i, which the click listener and
     * updateCardChecks rely on. selectedParkIdx is not reset here.
     */
    private void refreshCards(List<Cards> datas) {

        cardList.clear();
        for (Cards info : datas) {
            boolean okMiCard = info.isStateNormal() && info.pct_id == 2;
            boolean okDayCard = info.isStateNormal() && info.disable_time > TimeUtil.currentUTCSec();
            boolean valid = okMiCard || okDayCard;
            boolean duplicateCheck = false;
            if (valid) {
                // duplicate check by parkId
                duplicateCheck = true;
                for (Cards existing : cardList) {
                    if (info.park_id == existing.park_id) {
                        duplicateCheck = false;
                        break;
                    }
                }
            }
            // duplicateCheck starts false, so an unusable card is skipped here along with a
            // repeated park.
            if (!duplicateCheck)
                continue;

            cardList.add(info);
        }


        cardsContainer.removeAllViews();
        for (int i = 0; i < cardList.size(); ++i) {
            Cards info = cardList.get(i);

            View v = View.inflate(context, R.layout.card_list_item, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_name);
            CheckBox cb = (CheckBox) v.findViewById(R.id.ck_select);

            tv.setText(info.park_name);
            cb.setChecked(false);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardsContainer.addView(v, lp);
            v.setOnClickListener(new CardSelectClickListener(this,i));
        }
    }

    /**
     * Sends message 525 with the local user id, and handleResponse receives the card list under
     * code 526.
     */
    void requestMiCardList() {
        Logger.debug(tag, String.format("getMiCard"));
        Msg_MBGetParkCardReq req = new Msg_MBGetParkCardReq();
        req.user_id = User.getLocalUser().uid;
        String content = JSON.toJSONString(req);
        MsgParams params = MsgParams.getMsgParams(525, 80, content);
        Logger.debug(tag, "MiCardTab req 获取米卡列表 ："+ params);

        MessageSender2.getInstance().reqMessage(params);
    }

    @Override
    protected void handleResponse(EventExtra extra) {
        super.handleResponse(extra);

        if (extra.data == null || extra.errCode != 0) {
            state = 6;
            refreshView();

            return;
        }

        String data = (String) extra.data;
        switch (extra.resCode) {
            case 526:
                try {

                    Msg_BMGetParkCardRsp miCardResponse = JSON.parseObject(data, Msg_BMGetParkCardRsp.class);
                    List<Cards> datas = miCardResponse.cards;
                    Logger.debug(tag, "响应 获取米卡信息 ：" + data);
                    if (datas != null && datas.size() > 0) {
                        refreshCards(datas);
                    } else {
                        ToastUtil.getToastUtilInstance().show(context, "暂无代约权限");
                    }
                } catch (Exception e) {
                    state = 2;
                    refreshView();

                    Logger.error("com.pelvano.park", e);
                }

                break;


            // Code 546 is the wallet pay reply. It stops the countdown, tags payInfo with type
            // 2225, opens PayResultUI with payInfo and closes this screen.
            case 546: {
                Logger.debug(tag, "取消定时器");
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                state = 6;
                refreshView();
                Logger.debug(tag, "pay ui 支付成功  ");
                // 页面跳转

                Intent intent = new Intent();
                intent.setClass(this, PayResultUI.class);
                payInfo.myPayType = 2225;
                intent.putExtra("MY_PAY_INFO", payInfo);
                startActivity(intent);
                overridePendingTransition(R.anim.for_alpha_on, R.anim.for_alpha_off);
                finish();
            }
            break;
            default:
                break;
        }

    }


    /**
     * Only the row at selectedParkIdx is checked, so -1 clears every check box.
     */
    void updateCardChecks() {
        for (int i = 0; i < cardsContainer.getChildCount(); ++i) {
            View child = cardsContainer.getChildAt(i);
            CheckBox cb = (CheckBox) child.findViewById(R.id.ck_select);
            boolean checked = i == selectedParkIdx;
            cb.setChecked(checked);
        }
    }


    /**
     * 钱包支付
     **/

    final void appWalletPay() {

        Logger.debug(tag, "appWalletPay");
        // 请求支付 （钱包）
        String sFee = tvMoney.getText().toString().trim();
        if (!checkAmount(sFee)) {
            return;
        }

        if (null == feeRsp || feeRsp.pay_id == 0) {
            Logger.error("无效pay id");
            return;
        }

        try {
            if (User.checkLogin(context, true))
                return;
            Msg_MBAppPayReq msgAppPayReq = new Msg_MBAppPayReq();
            msgAppPayReq.pay_id = feeRsp.pay_id;
            msgAppPayReq.user_id = User.getLocalUser().uid;

            state = 5;
            refreshView();
            MsgParams params = MsgParams.getMsgParams(545, 80,
                    JSON.toJSONString(msgAppPayReq));
            Logger.debug(tag, "钱包支付 开始 " + params);
            MessageSender2.getInstance().reqMessage(params);
        } catch (Exception e) {
            Logger.error("钱包支付失败");
            e.printStackTrace();
            ToastUtil.getToastUtilInstance().show(context, "支付失败!");
        }
    }

}
