/*
 * Drives the home tab: it locates the device, asks the server for nearby car parks, shows their
 * total free spaces through an animated countdown, and starts the exit-payment flow. A location
 * arrives as a getMyLocation event, which sends request 529; its reply is summed by sumSpaces and
 * passed to startCountDownTimer. Tapping exit payment sets isReqMyUnFinishedOrder and sends
 * request 559. That reply opens PayUI for a single record, OutPay01UI for several, or shows a
 * toast for none. Dialogs, the locator and the timer are torn down on the main_ui_ondestory event.
 */
package com.pelvano.park.tab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.bean.MyPayInfo;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventFilter;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Fee_parking_record;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetParkListRsp;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetParkingRecordRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkListReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkingRecordReq;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.helper.DialogHelper;
import com.pelvano.park.helper.LocationHelper;
import com.pelvano.park.ui.PayUI;
import com.pelvano.park.ui.SearchParkingUI;
import com.pelvano.park.ui.home.ActivityUI;
import com.pelvano.park.ui.home.CaptureUI2;
import com.pelvano.park.ui.home.OutPay01UI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.LinearInterpolator2;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ReflectUtils;
import com.pelvano.park.utils.TimeUtil;
import com.pelvano.park.utils.ToastUtil;

import java.util.List;

//首页、主页

public class HomeController extends BaseTab {

    ImageView searchIcon;

    /**
     * Shows the free-space count; it is reset to 0 when the view is built.
     */
    TextView countText;

    /**
     * Shared LocationHelper singleton. It is set in initData and cleared on main_ui_ondestory, so
     * handleEvent checks it for null.
     */
    private LocationHelper locationHelper;

    /**
     * Countdown started for each 529 reply; startCountDownTimer replaces it, and teardown cancels
     * it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Loading dialog for location. handleEvent nulls it after dismissing, and initData recreates
     * it when it is null.
     */
    private DialogHelper progressHelper;

    /**
     * Set when the user taps exit payment, so that only the next 559 reply is acted on; other 559
     * replies are ignored.
     */
    private boolean isReqMyUnFinishedOrder = false;

    /**
     * Dialog for the parking-record request; it is dismissed on any received message or on a
     * timeout.
     */
    private DialogHelper recordProgressHelper;

    /**
     * UTC seconds of the last locate call from initData, used to limit relocation to once every
     * ten seconds.
     */
    private long lastCallSec = 0;

    public HomeController(Context context) {
        super(context);
    }

    @Override
    public View onInitSuccessView(Context context) {
        Logger.debug("home controller run initContentView...");
        View v = View.inflate(context, R.layout.tab_home, null);
        searchIcon = (ImageView) v.findViewById(R.id.search_icon);
        countText = (TextView) v.findViewById(R.id.tv_count);

        v.findViewById(R.id.ll_wechat_out_pay).setOnClickListener(this);
        v.findViewById(R.id.ll_wechat_in_pay).setOnClickListener(this);

        // The three event types registered here are the ones handleEvent branches on.
        titleIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        countText.setText("0");
        EventFilter eventFilter = new EventFilter();
        eventFilter.addType(EventType.getMyLocation);
        eventFilter.addType(EventType.main_ui_ondestory);
        eventFilter.addType(EventType.net_able);
        EventDispatcher.getInstance().register(eventFilter, new HostEventListener(this));
        return v;
    }

    @Override
    public void initData() {
        super.initData();
        Logger.debug("home controller run initData...");
        titleIcon.setVisibility(View.GONE);
        titleText.setText(context.getResources().getString(R.string.title_name_home));
        titleText.setTextColor(context.getResources().getColor(R.color.white));
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);

        if (progressHelper == null) {
            progressHelper = new DialogHelper(context);
        }
        locationHelper = LocationHelper.getInstance();

        // lastCallSec starts at 0, so the first call always passes. A later call 5 seconds after
        // one made at 100 (at 105) skips locating; a call at 111 locates again.
        if (TimeUtil.currentUTCSec() - lastCallSec > 10) {
            lastCallSec = TimeUtil.currentUTCSec();

            if (lastCallSec == 0) {
                progressHelper.showProgressDlg(context.getResources().getString(R.string.loading));
            }
            // The result comes back asynchronously as a getMyLocation event, which handleEvent
            // processes.
            locationHelper.locate();
            viewState = 4;
            updateViewState();
        }

    }

    // 529：停车场列表响应；559：停车记录列表响应
    @Override
    public int[] getMyAttentionRequestMsgId() {
        // Must stay in step with isMyAttentioned, which accepts the same two ids.
        return new int[] {529, 559};
    }

    @Override
    public boolean isMyAttentioned(int type) {
        if (type==529||type==559) {
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedMsg(int type, EventExtra extra) {
        super.onReceivedMsg(type, extra);
        // The dialog is dismissed before the error check, so the record dialog closes even on a
        // failed or empty reply.
        if (recordProgressHelper != null && recordProgressHelper.isShowing()) {
            recordProgressHelper.dismissProgressDlg();
        }
        // Null data or a nonzero errCode ends handling without a toast.
        if (extra == null || extra.data == null || extra.errCode != 0) {
            return;
        }

        String json = (String) extra.data;

        //处理后台返回各种消息
        switch (type) {
            case 529://停车场列表
                try {
                    Logger.debug("home tab 收到 ：" + json);
                    Msg_BMGetParkListRsp mgs_BMGetParkListRsp = JSON.parseObject(json, Msg_BMGetParkListRsp.class);
                    List<Parks> parks = mgs_BMGetParkListRsp != null ? mgs_BMGetParkListRsp.parks : null;
                    // A null reply or null list counts as zero spaces, so the countdown still
                    // starts.
                    int sumSpaces = sumSpaces(parks);
                    Logger.debug("共有 " + sumSpaces + "个停车位");

                    startCountDownTimer(sumSpaces);
                } catch (Exception e) {
                    Logger.error("com.pelvano.park", e);
                }

                break;
            case 559:
                //停车记录
                Logger.debug("出场缴费 请求未出场车辆响应, json =" + json);
                // Clearing the flag first means a duplicate 559 reply is ignored.
                if (isReqMyUnFinishedOrder) {
                    isReqMyUnFinishedOrder = false;

                    try {
                        Msg_BMGetParkingRecordRsp mMsg_BMGetParkingRecordRsp = JSON.parseObject(json, Msg_BMGetParkingRecordRsp.class);
                        // Exactly one record goes straight to payment, more than one opens the
                        // list screen, and an empty or null list shows a toast.
                        if (mMsg_BMGetParkingRecordRsp != null && mMsg_BMGetParkingRecordRsp.fee_parking_record != null &&
                                mMsg_BMGetParkingRecordRsp.fee_parking_record.size() == 1) {
                            //结果为1条，直接支付
                            Logger.debug("直接去支付");
                            List<Fee_parking_record> mFee_parking_record = mMsg_BMGetParkingRecordRsp.fee_parking_record;
                            Fee_parking_record fee_parking_record = mFee_parking_record.get(0);
                            // gotoPay reads parking_records.get(0); if that list is empty, the
                            // exception is caught below and the toast is shown.
                            gotoPay(fee_parking_record);
                        } else if (mMsg_BMGetParkingRecordRsp != null && mMsg_BMGetParkingRecordRsp.fee_parking_record != null &&
                                mMsg_BMGetParkingRecordRsp.fee_parking_record.size() > 1) {
                            Logger.debug("进入列表");
                            Intent intent = new Intent();
                            intent.setClass(context, OutPay01UI.class);
                            context.startActivity(intent);
                        } else {
                            ToastUtil.getToastUtilInstance().show("未查询到停车订单");
                        }
                    } catch (Exception e) {
                        Logger.error("com.pelvano.park", e);
                        ToastUtil.getToastUtilInstance().show("未查询到停车订单");
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 设置扫描的动画效果
     *
     * @param searchIcon 执行动画的图标
     */
    private void rotateView(ImageView searchIcon) {
        // Full turn around the icon's centre at 800 ms per turn. A repeat count of -1 repeats
        // until the animation is cleared, and fillAfter keeps the final frame.
        RotateAnimation mAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mAnimation.setDuration(800);
        mAnimation.setRepeatCount(-1);
        mAnimation.setInterpolator(new LinearInterpolator2());
        mAnimation.setFillAfter(true);
        searchIcon.startAnimation(mAnimation);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_icon:
                Intent intent = new Intent(context, ActivityUI.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);


                break;
            case R.id.search_icon://点击搜索
                ActivityUtils.goToActivityFromRight2Left(context, SearchParkingUI.class);
                break;
            case R.id.ll_wechat_out_pay://出场缴费
                // The flag is set before the login check; the next 559 reply in onReceivedMsg
                // consumes it.
                isReqMyUnFinishedOrder = true;
                Logger.info("出场缴费");
                // The request is sent only when User.checkLogin returns false.
                if (!User.checkLogin(context, true)) {
                    recordProgressHelper = new DialogHelper(context);
                    recordProgressHelper.showProgressDlg("正在获取未出场车辆");
                    Msg_MBGetParkingRecordReq req = new Msg_MBGetParkingRecordReq();
                    // Asks for up to 1000 records starting at row 1, with is_in_park set to 1, for
                    // the locally stored user.
                    req.row_count = 1000;
                    req.is_in_park = 1;
                    req.row_begin = 1;
                    req.user_id = User.getLocalUser().uid;
                    // The request id matches the 559 case in onReceivedMsg, where the reply is
                    // handled.
                    MsgParams msg = MsgParams.getMsgParams(559,
                            80, JSON.toJSONString(req));

                    Logger.debug("出场缴费 请求未出场车辆..." + msg);
                    MessageSender2.getInstance().reqMessage(msg);
                }
                break;
            case R.id.ll_wechat_in_pay:
                ActivityUtils.goToActivityFromRight2Left(context, SearchParkingUI.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onViewClicked(View view) {
        super.onViewClicked(view);
        CaptureUI2.jumpToCaptureUI(context);
    }

    /**
     * 启动倒计时
     *
     * @param length 停车位总数
     */
    public void startCountDownTimer(int length) {
        // Cancelling the previous timer first keeps two countdowns from running at once when
        // another 529 reply arrives.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountdownTimerTask(this, 2000, 1, length);
        countDownTimer.start();
        // The search icon starts spinning with each new count; a repeated call restarts the
        // animation.
        rotateView(searchIcon);

    }

    @Override
    protected void onMsgTimeout(EventExtra extra) {
        super.onMsgTimeout(extra);

        // A timeout closes both dialogs, but only an open record dialog also brings up the retry
        // toast.
        if (progressHelper != null && progressHelper.isShowing()) {
            Logger.debug(" progressHelper.dismissProgressDlg()");
            progressHelper.dismissProgressDlg();
        }

        if (recordProgressHelper != null && recordProgressHelper.isShowing()) {
            recordProgressHelper.dismissProgressDlg();
            ToastUtil.getToastUtilInstance().show(context, "连接超时，请稍后重试");
        }

    }

    public void gotoPay(Fee_parking_record parkingRecords) {
        Logger.debug("parking recrds =" + parkingRecords);
        // A null record shows an error toast instead of opening payment.
        if (parkingRecords == null) {
            Logger.error("ParkingRecords == null");
            ToastUtil.getToastUtilInstance().show(context, "数据错误！");
            return;
        }
        // Payment opens only when User.checkLogin returns false, the same test onClick uses before
        // sending 559.
        if (User.checkLogin(context, true)) {
            return;
        }
        Intent intent = new Intent();
        MyPayInfo myPayInfo = new MyPayInfo();
        myPayInfo.myPayType = 2221;
        myPayInfo.parkName = parkingRecords.park_name;
        myPayInfo.payType = 2;
        // Entry time and parking id come from the first entry of parking_records, which must not
        // be empty or get(0) throws.
        myPayInfo.enable_time = parkingRecords.parking_records.get(0).in_time;
        myPayInfo.sn = parkingRecords.vehicle_sn;
        myPayInfo.park_id = parkingRecords.park_id;
        myPayInfo.id = parkingRecords.parking_records.get(0).parking_id;
        // The pay info is passed under the MY_PAY_INFO key, and the receiving screen must read the
        // same key.
        intent.putExtra("MY_PAY_INFO", myPayInfo);
        intent.setClass(context, PayUI.class);
        context.startActivity(intent);
    }

    /**
     * Adds left_space across all parks: parks with 3 and 5 give 8, and a null list gives 0.
     */
    private int sumSpaces(List<Parks> parks) {
        int total = 0;
        if (null != parks) {
            for (Parks p : parks) {
                total += p.left_space;
            }
        }
        return total;
    }

    protected void handleEvent(EventType type, EventExtra extra) {
        Logger.debug(tabName, String.format("handleEvent, type: %s, extra: %s", type, ReflectUtils.reflectToString(extra)));
        if (EventType.getMyLocation == type) {//获取定位信息
            // With a location fix, request 529 carries the last latitude and longitude, narrowed
            // to float. Without a fix, only a toast is shown.
            if (locationHelper != null && locationHelper.hasLocation()) {
                Logger.debug("定位成功 home Tab :getLongitude :" + locationHelper.lastLocation.getLongitude() + " getLatitude :" + locationHelper.lastLocation.getLatitude());
                if (progressHelper != null && progressHelper.isShowing()) {
                    progressHelper.dismissProgressDlg();
                    // Nulling the dialog means later net_able events relocate without a dialog
                    // until initData creates a new one.
                    progressHelper = null;
                }

                Logger.debug("定位成功 home Tab :getLongitude :" + locationHelper.lastLocation.getLongitude() + " getLatitude :" + locationHelper.lastLocation.getLatitude());

                //定位成功直接坐标信息
                Msg_MBGetParkListReq req = new Msg_MBGetParkListReq();
                req.latitude = (float) locationHelper.lastLocation.getLatitude();
                req.longitude = (float) locationHelper.lastLocation.getLongitude();
                req.opt = 1;
                req.keyword = "";
                req.user_id = 1;

                // The reply arrives in onReceivedMsg under case 529.
                MsgParams msg = MsgParams.getMsgParams(529, 80, JSON.toJSONString(req));
                Logger.debug("home Tab 开始 发送 " + msg);
                MessageSender2.getInstance().reqMessage(msg);
            } else {
                if (progressHelper != null && progressHelper.isShowing()) {
                    progressHelper.dismissProgressDlg();
                    progressHelper = null;
                }
                Logger.debug("----------当前无法定位您的位置----------");
                ToastUtil.getToastUtilInstance().show(context, "当前无法定位您的位置");
            }
        } else if (EventType.main_ui_ondestory == type) {
            // Teardown closes both dialogs, stops and drops the locator, and cancels the timer;
            // each step is null-checked, so a repeated event does nothing more.
            Logger.debug("收到main_ui 死亡广播 ，准备自杀！");
            if (progressHelper != null && progressHelper.isShowing()) {
                progressHelper.dismissProgressDlg();
                progressHelper = null;
            }
            if (recordProgressHelper != null && recordProgressHelper.isShowing()) {
                recordProgressHelper.dismissProgressDlg();
                recordProgressHelper = null;
            }

            if (locationHelper != null) {
                locationHelper.stop();
                locationHelper = null;
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            Logger.debug("收到main_ui 死亡广播 ，自杀完成！");
        } else if (EventType.net_able == type) {
            // When the network comes back, the dialog shows only if it still exists, and locating
            // resumes unless teardown cleared locationHelper.
            if (progressHelper != null) {
                progressHelper.showProgressDlg("定位中...");
            }
            if (locationHelper != null) {
                locationHelper.locate();
            }
        }
    }
}
