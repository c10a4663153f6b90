/*
 * Runs one parking payment screen whose labels, requests and pickers depend on payInfo.myPayType
 * (2221, 2222, 2223, 2224 or 2226). onInitSuccessView builds the view and initData starts the flow
 * for the type: a reservation, a renewal or a fee lookup. Server replies arrive in handleResponse,
 * onGetOrderId and onGetPayMoney, which fill in the amount and payInfo.payId. The confirm button
 * either sends a wallet pay request directly or first gets a third-party order (type 1012), opens
 * that channel, and calls payByWallet once the channel reports success. The mutable fields
 * payStep, hoursText, selectedMonths, timeExpired and countDownTimer carry state between these
 * callbacks, and the shared payInfo object is edited in place throughout.
 */
package com.pelvano.park.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.bean.MyPayInfo;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.AppEvent;
import com.pelvano.park.eventbus.DispatcherListener;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventFilter;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Coupon;
import com.pelvano.park.handler.msg.appbean.Msg_BMAPPFeeReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBAPPFeeRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBAppPayReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBRenewParkCardReq;
import com.pelvano.park.handler.msg.appbean.Vehicless;
import com.pelvano.park.handler.pay.AlipayInfo;
import com.pelvano.park.handler.pay.PayCallback;
import com.pelvano.park.handler.pay.PayRequest;
import com.pelvano.park.handler.pay.WeixinPayInfo;
import com.pelvano.park.helper.CupPayListener;
import com.pelvano.park.helper.DialogHelper;
import com.pelvano.park.helper.PayManager;
import com.pelvano.park.ui.me.CarsManagerUI;
import com.pelvano.park.ui.me.CouponUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.CardModelUtil;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.MoneyUtil;
import com.pelvano.park.utils.TextLengthUtil;
import com.pelvano.park.utils.TimeFormatUtils;
import com.pelvano.park.utils.TimeUtil;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.UserValidator;
import com.pelvano.park.view.PayWayView;

import org.json.JSONObject;

public class PayUI extends BaseYuyeUI implements
        PayCallback, CupPayListener {

    /**
     * Request codes for the coupon and vehicle pickers; onActivityResult compares against them,
     * and any other code is forwarded to the card-payment handler.
     */
    public static int couponRequestCode = 4;
    public static int carRequestCode = 5;
    /**
     * Stays -1 until the user confirms with way 1, 2 or 3; parseOrderResult does nothing with an
     * order while it is still -1.
     */
    public int payChannel = -1;//支付方式
    /**
     * Holds hours for the 2224 and 2226 flows but months for 2222 and 2223; on success it is
     * copied into payInfo.s.
     */
    String hoursText = "1";//续费 label小时
    /**
     * Set only by the countdown's onFinish and reset when a new countdown starts; while true, the
     * confirm button only shows a toast.
     */
    boolean timeExpired = false;//是否超时
    /**
     * Preselected option in the hour picker; updated after each pick so the dialog reopens on the
     * last choice.
     */
    String selectedHours = "1";//正常时间
    int payStep = 0; // 1 下预约  2提交续费 3  改车牌

    /**
     * Preselected month in the 2222 and 2223 pickers; the value is also parsed into the new
     * disable time.
     */
    public int selectedMonths = 1;//正常支付
    /**
     * Month choices for type 2223, built once in onInitSuccessView starting from 1.
     */
    public String[] monthOptions = null;//正常支付

    /**
     * Month choices for type 2222, built in initData starting from the minimum months returned by
     * getRenewMonths.
     */
    String[] renewOptions = null;//续费

    private TextView parkNameView;
    TextView enterTimeView;
    private TextView startTimeView;
    TextView durationView;
    TextView plateView;

    private TextView moneyView;
    TextView countdownView;
    private Button confirmButton;
    private PayWayView payWayView;

    /**
     * The single reservation countdown; it is cancelled in onDestroy, on back navigation, on
     * success and in resetMoney, and replaced each time a new one starts.
     */
    private CountDownTimer countDownTimer = null;


    /**
     * Registers for the two WeChat result events before the view is built; onDestroy unregisters
     * the same listener. The switch only relabels and shows rows, and then picks the first fee
     * request: 2223 asks for a price right away, 2222 and 2226 ask for nothing here because
     * initData starts their requests, and every other type goes through requestPayMoneyDefault.
     */
    @Override
    protected View onInitSuccessView() {

        EventFilter filter = new EventFilter();
        filter.addType(EventType.wetxin_pay_ok);
        filter.addType(EventType.wetxin_pay_fail);
        EventDispatcher.getInstance().register(filter, dispatcherListener);

        View view = View.inflate(context, R.layout.ui_pay, null);

        countdownView = (TextView) view.findViewById(R.id.countdown_textView);

        parkNameView = (TextView) view.findViewById(R.id.parkname_textView);
        enterTimeView = (TextView) view.findViewById(R.id.enter_time_value_textView);

        payWayView = (PayWayView) view.findViewById(R.id.pay_way_view);

        confirmButton = (Button) view.findViewById(R.id.confirm_pay_button);

        moneyView = (TextView) view.findViewById(R.id.fee_textView);
        TextView feeLabelTextView = (TextView) view.findViewById(R.id.fee_label_textView);
        // Starts at "0" so the confirm path has a value even before any fee reply; payByWallet
        // accepts "0" because it only rejects empty text.
        moneyView.setText("0");

        confirmButton.setOnClickListener(this);
        view.findViewById(R.id.coupon_linearLayout).setOnClickListener(this);

        TextView enterTxtView = (TextView) view.findViewById(R.id.enter_time_txt_textView);
        TextView parkdurationtxtview = (TextView) view.findViewById(R.id.park_duration_txt_textView);
        TextView pl = (TextView) view.findViewById(R.id.plate_txt_textView);

        startTimeView = (TextView) view.findViewById(R.id.enter_time_value_txt_textView);
        durationView = (TextView) view.findViewById(R.id.park_duration_value_textView);
        plateView = (TextView) view.findViewById(R.id.plate_value_textView);

        ImageView durationArrow = (ImageView) view.findViewById(R.id.park_duration_arrow_imageView);

        // payInfo is used here with no null check, while initData returns early when payInfo is
        // null.
        switch (payInfo.myPayType) {
            case 2221:
                titleText.setText("出场缴费");
                feeLabelTextView.setText("停车费用：");
                enterTxtView.setText("进场时间");
                startTimeView.setText(TimeFormatUtils.getAppointFormatDate(payInfo.enable_time));
                parkdurationtxtview.setText("停车时长");
                durationView.setText(TimeFormatUtils.getTimeForStartAndEnd(payInfo.enable_time, payInfo.disable_time));
                pl.setText("车牌号");
                plateView.setText(payInfo.sn);
                break;

            case 2222:
                titleText.setText("月卡续费");
                Logger.d("续费");
                durationView.setText(payInfo.sn);
                durationArrow.setVisibility(View.VISIBLE);
                view.findViewById(R.id.modify_time_linearlayout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.modify_time_linearlayout).setOnClickListener(this);
                plateView.setText(1 + "个月");
                pl.setText("月卡续费时长");
                startTimeView.setText("月卡续费");
                break;

            case 2223:
                // generateSelectTime also clamps payInfo.pmct_max_month_advance, so the list
                // length is fixed from this point.
                monthOptions = generateSelectTime("1");
                titleText.setText("月卡支付");
                durationView.setText(payInfo.sn);
                Logger.d("正常支付");
                // A first-month window is computed here so the fee request below has real times;
                // e.g. hoursText "1" gives a disable time one month after the enable time.
                payInfo.enable_time = TimeFormatUtils.getRequestMonCardEnableTime();
                hoursText = "1";
                payInfo.disable_time = TimeFormatUtils.getTimesByMonRenew(hoursText,
                        payInfo.enable_time, 1);
                String text = TimeFormatUtils.getMonCardTime(payInfo.enable_time, payInfo.disable_time) + "个月";
                plateView.setText(text);
                startTimeView.setText("月卡");
                view.findViewById(R.id.modify_time_linearlayout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.modify_time_linearlayout).setOnClickListener(this);
                view.findViewById(R.id.park_duration_arrow_imageView).setVisibility(View.VISIBLE);
                break;

            case 2224:
                titleText.setText("临时停车");
                // When no plate came in, the plate falls back to the locally stored default
                // vehicle, or to an empty string when there is none; initData checks for that
                // empty string before reserving.
                if (TextUtils.isEmpty(payInfo.sn)) {
                    Vehicless v = Vehicless.getLocalDefaultVehicles();
                    Logger.d(String.format("默认车辆是 ：Vehicless  :%s", v == null ? ""
                            : v.sn));
                    payInfo.sn = v == null ? "" : v.sn;
                }

                enterTxtView.setText("进场时间");
                startTimeView.setText("现在");
                parkdurationtxtview.setText("车牌号");
                // The second setText overwrites the first, so the label shows only the duration
                // text.
                parkdurationtxtview.setText("预约时长");
                pl.setText("车牌号");
                durationView.setText(hoursText + "小时");
                plateView.setText(payInfo.sn);

                view.findViewById(R.id.enter_time_indicator_linearLayout).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.modify_car_number_linearlayout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.park_duration_arrow_imageView).setVisibility(View.VISIBLE);
                view.findViewById(R.id.select_car_number_linearLayout)
                        .setOnClickListener(this);
                view.findViewById(R.id.modify_time_linearlayout).setOnClickListener(this);
                break;

            case 2226:

                titleText.setText("临时停车续费");
                enterTxtView.setText("进场时间");
                startTimeView.setText(TimeFormatUtils
                        .getAppointFormatDate(payInfo.enable_time));
                parkdurationtxtview.setText("车牌号");
                parkdurationtxtview.setText("续费时长");
                pl.setText("车牌号");
                durationView.setText(hoursText + "小时");
                plateView.setText(payInfo.sn);

                view.findViewById(R.id.enter_time_indicator_linearLayout).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.modify_car_number_linearlayout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.park_duration_arrow_imageView).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.select_car_number_linearLayout).setOnClickListener(this);

                break;
            default:
                break;
        }

        parkNameView.setText(payInfo.parkName);

        // Only the 2223 branch inside sends a request; 2222 and 2226 fall through with no call.
        if (payInfo.myPayType == 2222 || 2226 == payInfo.myPayType || 2223 == payInfo.myPayType) {
            if (2223 == payInfo.myPayType) {
                requestPayMoney(payInfo.enable_time, payInfo.disable_time);
            }
        } else {
            requestPayMoneyDefault();
        }

        return view;
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled so its onTick does not write to this screen's views after it
        // is gone.
        super.onDestroy();
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        EventDispatcher.getInstance().unregister(dispatcherListener);
    }

    /**
     * For a 2224 reservation that has not expired, backing out stops the countdown and calls
     * reserve with step 3 and the plate from the inherited vehicleSn before the base class handles
     * the exit. Expired reservations and the other types skip straight to super.
     */
    @Override
    public void exitFromLeft() {
        // cancel the reservation timer when leaving before it expires
        if (payInfo.myPayType == 2224 && !timeExpired) {
            Logger.d("点击返回，定时器是未被取消的");
            Logger.d("取消定时器");
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            if (null != payInfo) {
                payInfo.sn = vehicleSn;
                payStep = 3;
                reserve(3, payInfo.sn);
            }
        }
        super.exitFromLeft();
    }

    /**
     * Reads the MyPayInfo extra and returns early, with state left unchanged, if the read throws
     * or yields null. It then sets state 4 and starts the type's request: 2226 submits an
     * extension, 2224 reserves a one-hour window starting now, and 2222 asks for a renewal of at
     * least the overdue months.
     */
    @Override
    public void initData() {
        Logger.d("Pay UI initData ");
        rightButton.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);
        try {
            payInfo = (MyPayInfo) intent
                    .getSerializableExtra("MY_PAY_INFO");
            Logger.d("pay By Mon card ui cards =" + payInfo);
        } catch (Exception e) {
            Logger.e("intent 有问题");
            e.printStackTrace();
            return;
        }
        if (payInfo == null) {
            Logger.e("myPayInfo == null");
            return;
        } else {
            Logger.d("myPayInfo =" + payInfo);
        }
        this.state = 4;
        updateViewState();
        if (2226 == payInfo.myPayType) {
            // The result is clamped to at least 1; e.g. 0 becomes 1, giving hoursText "1" and an
            // extension of disable_time + 3600 seconds. The same value is later the lowest hour
            // offered by getLeastTime.
            reserveState = TimeFormatUtils.isTimeOutTimeDigit(payInfo.disable_time);
            if (reserveState < 1) {
                reserveState = 1;
            }
            hoursText = "" + reserveState;

            durationView.setText(hoursText + "小时");
            payStep = 2;
            submitReserveNoMobile(2, payInfo.enable_time, payInfo.disable_time + Integer.valueOf(hoursText) * 3600, null);
        } else if (2224 == payInfo.myPayType) {
            payInfo.enable_time = TimeUtil.currentUTCSec();
            // hoursText is still "1" here, so the window is exactly 3600 seconds from now.
            payInfo.disable_time = TimeUtil.currentUTCSec() + Integer.valueOf(hoursText) * 3600;

            payStep = 1;
            // Only the empty string blocks the reservation; onInitSuccessView may have set this
            // value from the default vehicle lookup.
            if ("".equals(payInfo.sn)) {
                ToastUtil.getToastUtilInstance().show("请先绑定车辆");
            } else {
                reserve(1, payInfo.sn);
            }

        } else if (2222 == payInfo.myPayType) {
            //renew
            hoursText = getRenewMonths(payInfo.disable_time);
            renewOptions = generateSelectTime(hoursText);
            plateView.setText(hoursText + "个月");

            // The renewal request starts at the minimum month count, so the fee shown first
            // matches the picker's first option.
            requestRenew(TimeFormatUtils.getTimesByMonRenew(hoursText, payInfo.disable_time));
        }
    }

    /**
     * Returns "1" while the card has not yet reached disable_time; otherwise returns the overdue
     * time rounded up to whole 30-day months.
     */
    private String getRenewMonths(long disable_time) {

        String hoursText = "1";

        if (TimeUtil.currentUTCSec() < disable_time) {
            //not overtime
            Logger.d("月卡没有超时 disable_time =" + disable_time);
        } else {
            hoursText = getTimeElapseString(disable_time, TimeUtil.currentUTCSec());
        }
        return hoursText;
    }

    /**
     * Rounds endTime - startTime up to 30-day months; e.g. 40 days is 3456000 s, 3456000/2592000 ≈
     * 1.33, which gives "2". A zero difference gives "0", and getRenewMonths can pass equal times
     * when now equals disable_time.
     */
    public String getTimeElapseString(long startTime, long endTime) {
        Logger.d("getTimeElapseString  start =" + startTime);
        Logger.d("getTimeElapseString  end =" + endTime);

        long timeLeftSec = endTime - startTime;
        Logger.d("getTimeElapseString  timeLeftSec =" + timeLeftSec);
        int mon = (int) Math.ceil(timeLeftSec / 60.0 / 60.0 / 24.0 / 30.0);
        Logger.d("最少续费 多少个月 ？mon =" + mon);
        return "" + mon;
    }

    /**
     * Builds a renewal body for the card id with the new disable time and sends it as message type
     * 527. The request is built only when User.checkLogin returns false. It sets state 5 first,
     * and the reply is handled in handleResponse.
     */
    void requestRenew(long disableTime) {

        if (!User.checkLogin(context, true)) {
            Msg_MBRenewParkCardReq req = new Msg_MBRenewParkCardReq();
            req.user_id = User.getLocalUser().uid;
            req.card_id = payInfo.id;
            req.disable_time = disableTime;
            this.state = 5;
            refreshView();
            MsgParams params = MsgParams.getMsgParams(527, 80,
                    JSON.toJSONString(req));
            Logger.d("请求去续费 " + params);
            MessageSender2.getInstance().reqMessage(params);
        }
    }

    /**
     * Sends a pay request for payInfo.payId, the id stored by onGetPayMoney. It returns silently
     * when the amount text is empty or payId is still 0, so it does nothing before a fee reply
     * arrives. Every third-party success path (Alipay 101, WeChat event, card onSuccess) also ends
     * here.
     */
    final void payByWallet() {
        String money = moneyView.getText().toString().trim();
        if (!isMoneyValid(money)) {
            Logger.d("checkMoney(m) ==true");
            return;
        }
        if (payInfo.payId == 0) {
            Logger.d("myPayInfo.payId == 0");
            return;
        }
        try {
            if (!User.checkLogin(this.context, true)) {
                Msg_MBAppPayReq appPayReq = new Msg_MBAppPayReq();
                appPayReq.pay_id = payInfo.payId;
                appPayReq.user_id = User.getLocalUser().uid;
                this.state = 5;
                refreshView();
                MsgParams params = MsgParams.getMsgParams(545, 80,
                        JSON.toJSONString(appPayReq));
                Logger.d("钱包支付 开始 " + params);
                MessageSender2.getInstance().reqMessage(params);
            }
        } catch (Exception e) {
            Logger.e("钱包支付失败");
            e.printStackTrace();
            ToastUtil.getToastUtilInstance().show(context, "支付失败");
        }
    }

    /**
     * 检查金额是否可用
     */
    private boolean isMoneyValid(String money) {
        // Only emptiness is checked, so "0" and any non-numeric text pass; the confirm path relies
        // on this to send "0" to payByWallet.
        if (TextUtils.isEmpty(money)) {
            Logger.e("金额 为空 " + money);
            return false;
        }
        return true;
    }

    /**
     * Routes clicks: the coupon row, the confirm button, the hour picker, and the row that shows
     * either a month picker or the vehicle picker, depending on the pay type.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.coupon_linearLayout:
                Intent couponIntent = new Intent();
                couponIntent.setAction("action_start_activity_for_result");
                couponIntent.addCategory(Intent.CATEGORY_DEFAULT);
                ActivityUtils.startActivityForResult(this, CouponUI.class, couponRequestCode, couponIntent);
                break;
            case R.id.confirm_pay_button://
                // Once the 15-minute countdown has finished, no payment is started until a new
                // countdown resets the flag.
                if (timeExpired) {
                    ToastUtil.getToastUtilInstance().show(context, "预约已超时！");
                    return;
                }
                // payChannel is a field and is reassigned only for ways 1 to 3, so any other value
                // leaves whatever channel was chosen before.
                int payWay = payWayView.getSelectWay();

                if (4 == payWay) {
                    Logger.d("钱包支付");
                    payByWallet();
                    return;
                } else if (2 == payWay) {
                    Logger.d("阿里支付");
                    payChannel = 2;
                } else if (1 == payWay) {
                    Logger.d("微信支付");
                    payChannel = 1;
                } else if (3 == payWay) {
                    Logger.d("银联支付");
                    payChannel = 3;
                }

                if (payChannel == 2 || payChannel == 1 || payChannel == 3) {
                    //check money
                    String m = moneyView.getText().toString().trim();
                    if (isMoneyValid(m)) {
                        // A zero amount does not create a third-party order; it goes straight to
                        // the wallet request.
                        if ("0".equals(m)) {
                            Logger.e("支付金额为0");
                            payByWallet();
                            return;
                        }

                        PayRequest r = new PayRequest();
                        r.uid = String.valueOf(User.getLocalUser().uid);
                        // Converts yuan to cents and renders it as a double; e.g. "2.50" gives
                        // Math.round(250.0) = 250, which becomes "250.0".
                        r.price = String.valueOf((double) Math.round(Double.parseDouble(m) * 100));
                        r.type = String.valueOf(payChannel);
                        r.timestamp = String.valueOf(System.currentTimeMillis());
                        // The signature covers title and attach as they stand on the new
                        // PayRequest, since this code never sets them; the other four fields must
                        // be final before this call.
                        r.sign = UserValidator.getMd5ByLower(r.title, r.attach, r.price, r.type, r.uid,
                                r.timestamp);

                        Logger.d("请求支付 ：" + r);
                        // Request type 1012 is the code that handleServerData and parseOrderResult
                        // match when the order reply returns.
                        PayManager.getInstance().requestPay(this,
                                1012, r, context);
                    }
                }

                break;
            case R.id.select_car_number_linearLayout:
                new DialogHelper(context).showBottomSelectDialog(
                        new DialogHelper.OptionSelectCallback() {
                            @Override
                            public void onSelect(Dialog dialog, String option) {
                                if (option == null) {
                                    return;
                                }
                                // 2224 rebuilds the window from now, e.g. option "3" sets
                                // disable_time to now + 10800. 2226 adds the hours to the existing
                                // disable_time without storing the sum back into payInfo.
                                if (2224 == payInfo.myPayType) {

                                    durationView.setText(option + "小时");
                                    selectedHours = option;
                                    hoursText = option;
                                    payInfo.enable_time = TimeUtil.currentUTCSec();
                                    payInfo.disable_time = TimeUtil.currentUTCSec()
                                            + (Integer.valueOf(option) * 3600);
                                    // Step 2 marks a resubmission, so the fee reply that follows
                                    // does not restart the countdown; onGetPayMoney starts it only
                                    // at step 1.
                                    payStep = 2;

                                    submitReserveNoMobile(2, payInfo.enable_time, payInfo.disable_time, null);

                                } else if (2226 == payInfo.myPayType) {
                                    durationView.setText(option + "小时");
                                    selectedHours = option;
                                    hoursText = option;

                                    payStep = 2;

                                    submitReserveNoMobile(2, payInfo.enable_time, payInfo.disable_time + Integer.valueOf(option) * 3600, null);
                                }
                                dialog.dismiss();
                            }
                        }, selectedHours, getLeastTime(reserveState));
                break;
            case R.id.modify_time_linearlayout:
                if (2222 == payInfo.myPayType) {
                    new DialogHelper(context).showBottomSelectDialog(
                            new DialogHelper.OptionSelectCallback() {
                                @Override
                                public void onSelect(Dialog dialog, String option) {
                                    if (option == null) {
                                        return;
                                    }
                                    // renew
                                    hoursText = option;
                                    selectedMonths = Integer.parseInt(option);
                                    plateView.setText(option + "个月");
                                    // The new disable time counts from the card's current
                                    // disable_time, not from now, and the fee is refreshed through
                                    // the renewal request.
                                    requestRenew(TimeFormatUtils.getTimesByMonRenew(option, payInfo.disable_time));
                                    dialog.dismiss();
                                }
                            }, "" + selectedMonths, renewOptions);
                    break;
                }
                // For a 2224 reservation this row opens the vehicle list instead of a picker, and
                // the result comes back through carRequestCode.
                if (2224 == payInfo.myPayType) {
                    Intent carIntent = new Intent();
                    carIntent.setAction("action_start_activity_for_result");
                    carIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    ActivityUtils.startActivityForResult(this, CarsManagerUI.class, carRequestCode, carIntent);
                    break;
                }
                if (2223 == payInfo.myPayType) {
                    new DialogHelper(context).showBottomSelectDialog(
                            new DialogHelper.OptionSelectCallback() {
                                @Override
                                public void onSelect(Dialog dialog, String option) {
                                    if (option == null) {
                                        return;
                                    }
                                    hoursText = option;
                                    selectedMonths = Integer.parseInt(option);
                                    payInfo.enable_time = TimeUtil.currentUTCSec();
                                    // A month is counted as 30 days, e.g. 3 months is 3 × 2592000
                                    // = 7776000 seconds from now.
                                    payInfo.disable_time = TimeUtil.currentUTCSec() + (selectedMonths * 3600 * 24 * 30);
                                    plateView.setText(option + "个月");
                                    requestPayMoney(payInfo.enable_time, payInfo.disable_time);
                                    dialog.dismiss();
                                }
                            }, "" + selectedMonths, monthOptions);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 从最少时长开始生成可选的小时数
     */
    public String[] getLeastTime(int least) {
        // Builds hour options starting at least, with anything ≤ 1 raised to 1. For least < 24 the
        // result runs up to 24, e.g. 3 gives "3".."24" (22 entries), and 24 gives only "24". For
        // least > 24 the array holds 24 entries while the loop bound is m = least + 24, so the
        // write after the array fills throws and the catch ends the loop; e.g. 30 gives
        // "30".."53".
        Logger.d("最少续费 ：" + least + "小时");
        if (least <= 1) {
            least = 1;
        }

        int x = least;

        int m;
        String ss[] = null;

        if (x > 24) {
            m = x + 24;
            ss = new String[m - x];
        } else if (x < 24) {
            m = 24 - x + 1;
            ss = new String[m];
        } else {
            m = 1;
            ss = new String[m];
        }

        int i = 0;
        while (i < m) {
            try {
                ss[i++] = x++ + "";
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        return ss;
    }

    /**
     * Returns pmct_max_month_advance consecutive month strings starting at start, e.g. "1" with 24
     * gives "1".."24". The limit is first stored back into payInfo as 24 when it is ≤ 0 and as 100
     * when it is above 1000.
     */
    public String[] generateSelectTime(String start) {
        if (payInfo.pmct_max_month_advance <= 0) {
            payInfo.pmct_max_month_advance = 24;
        }
        if (payInfo.pmct_max_month_advance > 1000) {
            payInfo.pmct_max_month_advance = 100;
        }

        int begin = Integer.parseInt(start);

        String ss[] = new String[payInfo.pmct_max_month_advance];

        int i = 1;
        while (i <= payInfo.pmct_max_month_advance) {
            ss[i - 1] = "" + begin;
            begin++;
            i++;
        }

        Logger.d("ss.length " + ss.length);
        return ss;
    }

    /**
     * Results are handled when they are RESULT_OK or carry data at all; a result with neither is
     * ignored, including card payment results.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK || data != null) {
            if (carRequestCode == requestCode) {
                final Vehicless v = (Vehicless) data
                        .getSerializableExtra("VEHICLESS");
                Logger.d("onActivityResult SELECT_CAR vehicleSn =" + v);

                // reserve is called with payInfo.sn before the posted Runnable stores the newly
                // chosen plate, so it receives the plate held before this selection.
                payStep = 3;
                reserve(3, payInfo.sn);

                AppContext.getMainHandler().post(new Runnable() {
                    public void run() {
                        if (v == null) {
                            return;
                        }
                        payInfo.sn = v.sn;
                        plateView.setText(v.sn);
                    }
                });
            } else if (couponRequestCode == requestCode) {
                // Stores the coupon in the inherited coupon field; CouponTextTask runs on the main
                // handler only when a coupon came back.
                coupon = (Coupon) data.getExtras().getSerializable("extra coupon");
                AppContext.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (coupon == null) {
                            return;
                        }
                        Logger.d("coupon = " + coupon);
                        new CouponTextTask(PayUI.this).run();
                    }
                });
            } else {
                // Unmatched request codes are forwarded with this as the listener, so the outcome
                // comes back through onSuccess, onFail or onCancel.
                PayManager.getInstance().cupPayActivityForResult(requestCode, resultCode, data, this);
            }
        }
    }


    /**
     * The amount is blanked before the base request is sent, so confirming during the wait fails
     * isMoneyValid and starts no payment.
     */
    @Override
    protected void requestPayMoneyDefault() {
        moneyView.setText("");
        super.requestPayMoneyDefault();
    }

    /**
     * State 6 is the same state set after replies, which ends the state 5 set before each request.
     */
    @Override
    protected void handleMsgTimeout(EventExtra extra) {
        super.handleMsgTimeout(extra);
        this.state = 6;
        refreshView();
    }

    /**
     * Any error reply sets state 6 and shows a toast only for resCode 536 with errCode 5242907. On
     * success, 528 triggers a fee request (message type 543) built from payInfo and the plate's
     * local card model, and 546 ends the flow by opening PayResultUI and finishing this screen.
     */
    @Override
    protected void handleResponse(EventExtra extra) {
        super.handleResponse(extra);
        Logger.d("PayUI onResponseMsg");
        if (null != extra) {
            if (extra.errCode != 0) {
                Logger.e(" if (extra.data == null || extra.errCode != 0)");
                if (extra.resCode == 536) {

                    if (extra.errCode == 5242907) {
                        ToastUtil.getToastUtilInstance().show(context, "该车牌已经被预约");
                    }
                }
                this.state = 6;
                Logger.d("mCurrentState == " + this.state);
                refreshView();

            } else {
                Logger.d("当前 状态 mCurrentState= " + this.state);
                // The cast assumes success data is a String; nothing but the log reads it in the
                // two handled cases.
                final String str = ((String) extra.data);
                switch (extra.resCode) {
                    case 528:

                        Logger.d("续费成功" + "  " + str);

                        if (!User.checkLogin(context, true)) {
                            Msg_BMAPPFeeReq req = new Msg_BMAPPFeeReq();
                            req.user_id = User.getLocalUser().uid;
                            req.pay_type = payInfo.payType;
                            req.park_id = payInfo.park_id;
                            req.record_id = payInfo.id;
                            req.vehicle_sn = payInfo.sn;
                            req.vehicle_size = CardModelUtil.getLocalCardModel(payInfo.sn);

                            this.state = 5;
                            refreshView();

                            MsgParams params = MsgParams.getMsgParams(543, 80,
                                    JSON.toJSONString(req));
                            Logger.d("获取支付金额 " + params);
                            MessageSender2.getInstance().reqMessage(params);
                        }

                        break;

                    case 546:
                        if (payInfo.myPayType == 2224) {
                            // Every non-zero step stops the countdown, so a paid reservation never
                            // reaches onFinish.
                            if (payStep >= 1) {
                                Logger.d("取消定时器");
                                if (null != countDownTimer) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                            }
                        }
                        Logger.d("pay ui 支付成功  ");
                        if (payInfo.myPayType == 2226) {
                            payInfo.enable_time = TimeUtil.currentUTCSec();
                        }
                        // The chosen hours or months go to the result screen through payInfo.s.
                        payInfo.s = hoursText;
                        this.state = 6;
                        refreshView();

                        Intent intent1 = new Intent();
                        intent1.setClass(this, PayResultUI.class);
                        intent1.putExtra("MY_PAY_INFO", payInfo);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_none);

                        if (payInfo.myPayType == 2222 || payInfo.myPayType == 2223) {
                            // BaseApplication.clear runs only for the two monthly-card types,
                            // before this screen finishes.
                            BaseApplication.clear();
                        }
                        finish();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * For 2224, hides the countdown and cancels the timer but leaves the field set, so a later
     * cancel acts on the same stopped timer. The amount goes back to "0" for every type, which
     * routes a later confirm to payByWallet.
     */
    void resetMoney() {
        if (payInfo.myPayType == 2224) {
            Logger.e("resetMoney，清record_id，结束倒计时");
            countdownView.setVisibility(View.GONE);
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
        }
        moneyView.setText("0");
        payWayView.setMoney((double) 0);
    }

    @Override
    protected String showProgressDlgText() {
        return "正在支付";
    }


    /**
     * Any error result returns at once, with a toast only for the order request. 1012 carries the
     * order JSON, and 101 is the code passed to aliPay in parseOrderResult, so an Alipay success
     * goes on to the wallet request.
     */
    @Override
    public void handleServerData(int errCode, int reqType, Object obj) {
        if (errCode != 0) {
            if (reqType == 1012) {
                ToastUtil.getToastUtilInstance().show(context, "获取订单失败！");
            }
            return;
        }
        String jsonResult = (String) obj;
        switch (reqType) {
            case 1012:
                parseOrderResult(reqType, jsonResult);

                break;

            case 101:
                Logger.d("阿里充值成功 ");
                payByWallet();
                break;

            default:
                break;
        }
    }

    /**
     * Reads status and data from the order JSON and hands the channel's block to PayManager: the
     * WeChat fields, the Alipay fields joined by TextLengthUtil, or the card tn. Any missing key
     * or wrong type throws into the catch, which shows the same failure toast as a non-1 status.
     */
    private void parseOrderResult(int reqType, String json) {
        switch (reqType) {

            case 1012:
                Logger.d("请求支付 result json =" + json);
                try {
                    JSONObject result = new JSONObject(json);
                    int status = result.getInt("status");
                    Logger.d("status =" + status);
                    if (status == 1) {

                        if (payChannel != -1) {
                            Logger.d("当前支付渠道是 " + payChannel);
                            JSONObject data = result.getJSONObject("data");
                            switch (payChannel) {
                                case 1:
                                    JSONObject weChat = data.getJSONObject("weixin");
                                    WeixinPayInfo weiXinInfo = new WeixinPayInfo();
                                    weiXinInfo.appid = weChat.getString("appid");
                                    weiXinInfo.nonceStr = weChat.getString("noncestr");
                                    // The package value is read from the key "pg", not "package".
                                    weiXinInfo.packageValue = weChat.getString("pg");
                                    weiXinInfo.partnerId = weChat.getString("partnerid");
                                    weiXinInfo.prepayId = weChat.getString("prepayid");
                                    weiXinInfo.sign = weChat.getString("sign");
                                    weiXinInfo.timestamp = weChat.getLong("timestamp");

                                    Logger.d("微信支付 参数：" + weiXinInfo);
                                    PayManager.getInstance().WeixinPay(this, weiXinInfo);
                                    break;
                                case 2:
                                    JSONObject ali = data.getJSONObject("alipay");

                                    AlipayInfo alipayInfo = new AlipayInfo();
                                    alipayInfo.inputCharset = ali.getString("_input_charset");
                                    alipayInfo.body = ali.getString("body");
                                    alipayInfo.itBPay = ali.getString("it_b_pay");
                                    alipayInfo.notifyUrl = ali.getString("notify_url");
                                    alipayInfo.outTradeNo = ali.getLong("out_trade_no");
                                    alipayInfo.partner = ali.getString("partner");
                                    alipayInfo.paymentType = ali.getInt("payment_type");
                                    alipayInfo.sellerId = ali.getString("seller_id");
                                    alipayInfo.service = ali.getString("service");
                                    alipayInfo.sign = ali.getString("sign");
                                    alipayInfo.signType = ali.getString("sign_type");
                                    alipayInfo.subject = ali.getString("subject");
                                    alipayInfo.totalFee = ali.getDouble("total_fee");

                                    // This local payInfo is a String that hides the MyPayInfo
                                    // field for the rest of the case.
                                    String payInfo = TextLengthUtil.generateAlipayInfo(alipayInfo);
                                    Logger.d("阿里支付参数 payInfo=  " + payInfo);
                                    PayManager.getInstance().aliPay(this, payInfo, this, 101);
                                    break;
                                case 3:
                                    JSONObject union = data.getJSONObject("union");
                                    String tn = union.getString("tn");
                                    Logger.d("unicon id =" + tn);
                                    PayManager.getInstance().cupPay(this, tn);
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        ToastUtil.getToastUtilInstance().show(this, "获取订单失败");
                    }
                } catch (Exception e) {
                    Logger.d(e.toString());
                    ToastUtil.getToastUtilInstance().show(this.context, "获取订单失败！");
                }
                break;

            default:
                break;
        }
    }

    /**
     * A type 1 reply stores the id in payInfo.id; type 1 and type 2 replies both then request the
     * amount. Errors are only logged.
     */
    @Override
    protected void onGetOrderId(int type, int errCode, long id) {
        super.onGetOrderId(type, errCode, id);
        if (errCode != 0) {
            Logger.e("com.pelvano.park", String.format("onGetOrderId, err: %d", errCode));
        } else {
            if (type == 1) {
                payInfo.id = id;
            }
            if (type == 1 || type == 2) {
                requestPayMoneyDefault();
            }
        }
    }

    /**
     * On success, converts rsp.money to yuan for PayWayView, shows the formatted amount and stores
     * pay_id for payByWallet. The first fee reply of a 2224 reservation (payStep 1) starts a
     * 15-minute countdown. A null rsp leaves the amount and state as they were.
     */
    @Override
    protected void onGetPayMoney(long errorCode, Msg_MBAPPFeeRsp rsp) {
        super.onGetPayMoney(errorCode, rsp);
        if (errorCode != 0) {
            resetMoney();
        } else {
            double rmb = 0.0;
            try {
                Logger.d("获取金额 响应 " + rsp);
                if (rsp != null) {
                    // Divides by 100000.0, e.g. money 250000 gives 2.5.
                    rmb = rsp.money / (10000 * 10.0);
                    payWayView.setMoney(rmb);
                    Logger.d("计算后的RMB 是" + MoneyUtil.formatMoney(rsp.money) + " 元");
                    moneyView.setText(MoneyUtil.formatMoney(rsp.money));
                    payInfo.payId = rsp.pay_id;

                    this.state = 6;
                    Logger.d("mCurrentState == " + this.state);
                    refreshView();

                    if (payInfo.myPayType == 2224 && payStep == 1) {
                        countdownView.setVisibility(View.VISIBLE);
                        if (null != countDownTimer) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        // 900000 ms with a one-second tick, and any earlier timer is cancelled
                        // first so only one counts down.
                        countDownTimer = new CountDownTimer(1000 * 60 * 15, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                long seconds = millisUntilFinished / 1000;
                                // Splits the remaining seconds into minutes and seconds, e.g. 125
                                // s shows "02:05".
                                countdownView.setText(String.format("预约剩余时间：%02d:%02d",
                                        seconds / 60, seconds % 60));
                            }

                            @Override
                            public void onFinish() {
                                timeExpired = true;
                                countdownView.setText("预约剩余时间：" + "00:00");
                            }
                        };
                        timeExpired = false;
                        countDownTimer.start();
                    }

                }
            } catch (Exception e) {
                this.state = 6;
                refreshView();
                Logger.e("com.pelvano.park", e);
            }
            // A negative amount also clears the amount and, for 2224, stops the countdown.
            if (rmb < 0) {
                Logger.e("获取计算金额失败，清record_id，结束倒计时");
                resetMoney();
            }
        }
    }

    /**
     * [银联支付] 支付成功，调用后台钱包支付
     */
    @Override
    public void onSuccess() {
        Logger.d("银联支付成功！");
        payByWallet();// 开始支付
    }

    /**
     * [银联支付] 支付失败，提示用户
     */
    @Override
    public void onFail() {
        ToastUtil.getToastUtilInstance().show(context, "支付失败");
    }

    /**
     * [银联支付] 用户取消支付，提示用户
     */
    @Override
    public void onCancel() {
        ToastUtil.getToastUtilInstance().show(context, "用户取消支付");
    }

    /**
     * Only logs the order number on the main thread; nothing here starts the wallet request.
     */
    public void ok(final String orderNo) {
        AppContext.getMainHandler().post(new Runnable() {
            public void run() {
                Logger.d("支付成功 " + orderNo);
            }
        });

    }

    /**
     * Shows the failure toast on the main thread; the error string is not shown.
     */
    public void fail(final String error) {
        AppContext.getMainHandler().post(new Runnable() {

            public void run() {
                ToastUtil.getToastUtilInstance().show(context, "支付失败");
            }
        });
    }

    /**
     * Receives the two WeChat result types registered in onInitSuccessView: success goes on to the
     * wallet request and failure shows the failure toast. onDestroy removes it.
     */
    private DispatcherListener dispatcherListener = new DispatcherListener() {

        @Override
        public void onEvent(EventType eventType, EventExtra extra) {
            // The extra's data is wrapped in an AppEvent, which becomes null when no extra is
            // sent; the success case casts it to String only for logging.
            AppEvent event = new AppEvent(eventType, extra == null ? null : extra.data);

            EventType type = event.getType();
            switch (type) {
                case wetxin_pay_ok:
                    String orderNo = (String) event.getData();
                    Logger.d("微信支付成功 ！");
                    payByWallet();

                    Logger.d(String.format("微信支付成功 orderNo: %s", orderNo));
                    break;
                case wetxin_pay_fail:
                    Logger.d("微信支付失败 ！");
                    fail("WEIXIN_PAY_CANCEL");
                    Logger.d("微信支付失败 result=" + event.getData());
                    break;

                default:
                    break;
            }
        }

    };


}
