/*
 * Shows one parking card's details and the action its state allows. initData either takes a Cards
 * object from the intent or requests it by id with message 525. handleResponse parses reply 526,
 * keeps the first card and posts SetCardDataRunnable to the main thread, which calls setCardData
 * to fill the views. By card state, the action button opens PayUI, sends a delete request (737,
 * answered as 738) or shows a toast. For state 2 cards not of kind 2, a Ticker drives onTick to
 * show the remaining time. exitFromLeft and onDestroy stop the ticker and drop the card.
 */
package com.pelvano.park.ui.micard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.MyPayInfo;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Cards;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetParkCardRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBDelParkCardReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkCardReq;
import com.pelvano.park.ui.BNGuideMainActivity;
import com.pelvano.park.ui.PayUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.TickListener;
import com.pelvano.park.utils.Ticker;
import com.pelvano.park.utils.TimeFormatUtils;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.ViewAlphaUtils;

import java.util.List;

public class MiCardDetailUI extends BaseUI implements TickListener {
    /**
     * Extra holding a serialized Cards; when present, initData uses it directly and sends no
     * request.
     */
    private static final String CARD_KEY = "CARD_KEY";
    /**
     * Extra holding the card id as a long; read only when CARD_KEY is absent.
     */
    private static final String CARDID_KEY = "CARDID_KEY";
    View statusBackground;
    View monthRow;
    TextView validTimeText;
    private LinearLayout vehicleSnContainer;
    private TextView statusLabel;
    TextView parkTimeValue;
    TextView monthCardTimeText;
    private TextView statusValue;
    TextView parkAddressText;
    private TextView parkNameText;
    private Button actionButton;
    private View maskView;
    private Cards card;
    private PopupWindow popupWindow;
    View rootView;
    private View cardDivider;
    /**
     * Created only in setCardData for state 2 cards whose kind is not 2, and null otherwise, hence
     * the null checks before stop().
     */
    private Ticker ticker;
    /**
     * 0 when the extra carries no value, from the getLongExtra default.
     */
    private long cardId;

    /**
     * Builds the intent that opens this screen by id, so initData takes the request path.
     */
    public static Intent getStartActIntent(Context ctx, long cardId) {
        Intent intent = new Intent(ctx, MiCardDetailUI.class);
        intent.putExtra(CARDID_KEY, cardId);
        return intent;
    }

    @Override
    public void exitFromLeft() {
        BaseApplication.clear();
        if (ticker != null) {
            ticker.stop();
        }
        card = null;
        finish();
    }

    @Override
    protected View onInitSuccessView() {

        rootView = View.inflate(context, R.layout.frg_card_detail, null);

        rootView.findViewById(R.id.ll_parkWeizhi).setOnClickListener(this);// 停车场位置

        statusLabel = (TextView) rootView.findViewById(R.id.tv_parkTimeName);

        statusValue = (TextView) rootView.findViewById(R.id.tv_timeout);

        monthRow = rootView.findViewById(R.id.ll_MoonCard_time);
        cardDivider = rootView.findViewById(R.id.view116);

        vehicleSnContainer = (LinearLayout) rootView.findViewById(R.id.ll_miKa_phone);

        // 停车场的名称
        parkNameText = (TextView) rootView.findViewById(R.id.tv_parkName);
        validTimeText = (TextView) rootView.findViewById(R.id.tv_ValidTime);
        // 月卡的时间
        monthCardTimeText = (TextView) rootView.findViewById(R.id.tv_MoonCard_time);
        parkAddressText = (TextView) rootView.findViewById(R.id.tv_parkWeizhi);
        parkTimeValue = (TextView) rootView.findViewById(R.id.tv_park_time_value);

        statusBackground = rootView.findViewById(R.id.btn_innerPark);
        actionButton = (Button) rootView.findViewById(R.id.btn_pushpin);
        actionButton.setOnClickListener(this);
        maskView = rootView
                .findViewById(R.id.mask_miCardDetail);
        maskView.setOnClickListener(this);

        // On the id path card may still be null here, so only the title is cleared;
        // SetCardDataRunnable calls setCardData again once reply 526 arrives.
        setCardData();

        return rootView;
    }

    /**
     * Maps card fields to views. pct_kind picks the title and whether the months row shows,
     * vehicle_sn_list becomes one row per plate, and state picks the button text, colours and
     * status line. With card null it only clears the title.
     */
    public void setCardData() {
        if (card == null) {
            Logger.debug("cards == null");
        }

        Logger.debug("cards  == " + card);

        titleText.setText("");
        if (card != null) {
            parkNameText.setText(card.park_name);

            // Kind 2 hides the months row, kind 1 shows it only in states 2, 3 or 4, and kind 7
            // always shows it; any other kind leaves the title empty.
            if (card.pct_kind == 2) {
                titleText.setText(resources.getString(R.string.chuqu));
                monthRow.setVisibility(View.GONE);
                rootView.findViewById(R.id.view13).setVisibility(View.GONE);
            } else if (card.pct_kind == 1) {
                titleText.setText(resources.getString(R.string.yueka));
                if (card.state == 2 || card.state == 3 || card.state == 4) {
                    monthRow.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.view13).setVisibility(View.VISIBLE);
                    // The month count comes from getMonCardTime over enable_time and disable_time,
                    // with "个月" appended.
                    monthCardTimeText.setText(TimeFormatUtils.getMonCardTime(card.enable_time, card.disable_time) + "个月");
                } else {
                    monthRow.setVisibility(View.GONE);
                }

            } else if (card.pct_kind == 7) {
                titleText.setText(resources.getString(R.string.yueka));
                monthRow.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.view13).setVisibility(View.VISIBLE);
                monthCardTimeText.setText(TimeFormatUtils.getMonCardTime(card.enable_time, card.disable_time) + "个月");
            }

            if (card != null) {
                // 多车牌号
                List<String> vehicle_sn_list = card.vehicle_sn_list;
                // Cleared first so that a second setCardData call does not duplicate the plate
                // rows.
                vehicleSnContainer.removeAllViews();
                for (int i = 0; i < vehicle_sn_list.size(); i++) {
                    String plate = vehicle_sn_list.get(i);
                    View plateRow = View.inflate(context, R.layout.item_card_detail_plat, null);
                    TextView plateTitleView = (TextView) plateRow.findViewById(R.id.tv_yueka1);
                    TextView plateValueView = (TextView) plateRow.findViewById(R.id.tv_yueka1Value);
                    // The first plate keeps the layout's own title, and later plates are numbered
                    // from 1, e.g. the third plate is labelled "关联车牌号2".
                    if (i != 0) {
                        plateTitleView.setText("关联车牌号" + i);
                    }
                    plateValueView.setText(plate);
                    vehicleSnContainer.addView(plateRow);
                }
            }
            Logger.debug("mTvParkTimeValue  " + parkTimeValue);
            Logger.debug("cards.park_name  " + card.park_name);
            parkTimeValue.setText(card.park_name);
            int state = card.state;

            // Each state sets its own button text and colours. State 2 offers renewal, or shows an
            // internal card for kind 2. States 4 and 11 offer delete and state 12 offers payment.
            // Any other state only logs.
            switch (state) {
                case 1:
                    if (card.pct_kind == 2) {
                        actionButton.setVisibility(View.GONE);
                    }
                    actionButton.setText("支付");
                    actionButton.setBackgroundColor(resources.getColor(R.color.blue_much));
                    break;
                case 2:
                    if (card.pct_kind == 2) {
                        actionButton.setVisibility(View.GONE);
                        statusLabel.setText("车卡状态");
                        statusValue.setText("正常");
                        statusValue.setTextColor(resources.getColor(R.color.green_normal));
                        statusBackground.setBackgroundColor(resources.getColor(R.color.green_normal));
                        actionButton.setText("内部卡");
                        actionButton.setBackgroundColor(resources.getColor(R.color.green_normal));
                    } else {
                        statusLabel.setText("剩余时间");
                        // Each tick calls back into onTick, which writes the remaining time into
                        // statusValue.
                        ticker = new Ticker(this);
                        ticker.setTickListener(this);
                        ticker.start();
                        statusBackground.setBackgroundColor(resources.getColor(R.color.green_normal));
                        actionButton.setText("续费");
                        actionButton.setBackgroundColor(resources.getColor(R.color.green_normal));
                    }
                    break;
                case 4:
                case 11:
                    actionButton.setText("删除");
                    statusValue.setText("审核未通过，请联系物业管理！");
                    statusValue.setTextColor(resources.getColor(R.color.red));
                    actionButton.setBackgroundColor(resources.getColor(R.color.green_normal));
                    break;
                case 12:
                    statusBackground.setBackgroundColor(resources.getColor(R.color.green_normal));
                    actionButton.setText("支付");
                    statusValue.setText("审核成功，请尽快支付！");
                    statusValue.setTextColor(resources.getColor(R.color.green_normal));
                    actionButton.setBackgroundColor(resources.getColor(R.color.green_normal));
                    if (card.pct_kind == 2) {
                        actionButton.setVisibility(View.GONE);
                    }
                    break;
                default:
                    Logger.error("当前支付状态有误，测试数据有问题！");
                    Logger.error("当前支付状态 ：" + state);
                    break;
            }

        }
    }

    @Override
    public void initData() {
        rightButton.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);
        // A passed card skips the network; state is set to 4 here, while the request path below
        // uses 5 and the reply or timeout later sets 6.
        if (intent.hasExtra(CARD_KEY)) {
            card = (Cards) intent.getSerializableExtra(CARD_KEY);
            state = 4;
            refreshView();
        } else if (intent.hasExtra(CARDID_KEY)) {
            cardId = intent.getLongExtra(CARDID_KEY, 0L);
            Msg_MBGetParkCardReq reqMiCard = new Msg_MBGetParkCardReq();
            reqMiCard.user_id = User.getLocalUser().uid;
            reqMiCard.card_id = cardId;

            // Request 525 carries the user id and card id; its reply returns to handleResponse as
            // resCode 526.
            MsgParams mp = MsgParams.getMsgParams(525, 80, JSON.toJSONString(reqMiCard));
            Logger.debug("米卡详情 ，请求 cardId =" + cardId);
            state = 5;
            refreshView();
            MessageSender2.getInstance().reqMessage(mp);
        } else {
            Logger.error("no param pass in");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pushpin: {
                // Assumes card is loaded, since card.state is read without a null check.
                int state = card.state;
                Logger.debug("米卡续费============state =" + state);
                // State 1 only shows a toast; states 2 and 12 go to payment, and 4 and 11 send a
                // delete.
                switch (state) {
                    case 1:// 审核中
                        Logger.debug("审核中不可支付");
                        ToastUtil.getToastUtilInstance().show(context, "审核中不可支付！");
                        break;
                    case 2:
                        Logger.debug("去续费===============");
                        // PayUI opens only when User.checkLogin(context, true) returns false.
                        if (!User.checkLogin(context, true)) {
                            Intent intent = new Intent();
                            MyPayInfo payInfo = new MyPayInfo();
                            // Renewal sends myPayType 2222; the state 12 branch below builds the
                            // same MyPayInfo but with 2223.
                            payInfo.myPayType = 2222;
                            payInfo.parkName = card.park_name;
                            payInfo.payType = 1;
                            payInfo.enable_time = card.enable_time;
                            payInfo.disable_time = card.disable_time;
                            // Only the first plate goes into payInfo.sn, so vehicle_sn_list must
                            // hold at least one entry or get(0) throws.
                            payInfo.sn = card.vehicle_sn_list.get(0);
                            payInfo.park_id = card.park_id;
                            payInfo.id = card.id;
                            payInfo.pmct_max_month_advance = card.pct_max_month_advance;
                            // Registered with BaseApplication before leaving;
                            // BaseApplication.clear() is called in exitFromLeft and onDestroy.
                            BaseApplication.addActivity(this);
                            intent.putExtra("MY_PAY_INFO", payInfo);
                            ActivityUtils.goToActivityFromRight2Left(context,
                                    PayUI.class, intent);

                        }
                        break;
                    case 11:
                    case 4:
                        if (!User.checkLogin(context, true)) {
                            Msg_MBDelParkCardReq mReq = new Msg_MBDelParkCardReq();
                            mReq.user_id = User.getLocalUser().uid;
                            mReq.card_id = card.id;
                            // The delete reply is handled in handleResponse as resCode 738, which
                            // reloads the card list and closes this screen.
                            MsgParams mp = MsgParams.getMsgParams(737, 80, JSON.toJSONString(mReq));
                            Logger.debug("请求删除 月卡 " + mp);
                            MessageSender2.getInstance().reqMessage(mp);
                        }
                        break;
                    case 12:
                        if (!User.checkLogin(context, true)) {
                            Intent intent = new Intent();
                            MyPayInfo payInfo = new MyPayInfo();
                            payInfo.myPayType = 2223;
                            payInfo.parkName = card.park_name;
                            payInfo.payType = 1;
                            payInfo.disable_time = card.disable_time;
                            payInfo.enable_time = card.enable_time;
                            payInfo.sn = card.vehicle_sn_list.get(0);
                            payInfo.park_id = card.park_id;
                            payInfo.id = card.id;
                            payInfo.pmct_max_month_advance = card.pct_max_month_advance;
                            BaseApplication.addActivity(this);
                            intent.putExtra("MY_PAY_INFO", payInfo);
                            ActivityUtils.goToActivityFromRight2Left(context,
                                    PayUI.class, intent);


                        }
                        break;
                    case R.id.mask_miCardDetail:
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            ViewAlphaUtils.hideAlpha(maskView);
                        }
                        break;
                    default:
                        break;
                }

                break;
            }
            // Opens BNGuideMainActivity with the park's latitude, longitude and name, put both as
            // plain extras and again through a Bundle under the same keys.
            case R.id.ll_parkWeizhi: {
                Intent intent = new Intent();
                intent.putExtra("latitude", card.latitude);
                intent.putExtra("longitude", card.longitude);
                intent.putExtra("park_name", card.park_name);

                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", card.latitude);
                bundle.putDouble("longitude", card.longitude);
                bundle.putString("park_name", card.park_name);

                intent.putExtras(bundle);
                intent.setClass(this, BNGuideMainActivity.class);
                startActivity(intent);

                break;
            }
        }
    }

    @Override
    protected void handleMsgTimeout(EventExtra extra) {
        // A timeout sets state 6, the same value the failed-reply path of handleResponse uses.
        super.handleMsgTimeout(extra);
        state = 6;
        refreshView();
    }

    @Override
    protected void handleResponse(EventExtra extra) {
        super.handleResponse(extra);
        // Only replies with errCode 0 and non-null data are handled; anything else just sets state
        // 6.
        if (extra != null && extra.data != null && extra.errCode == 0) {
            final String json = (String) extra.data;
            switch (extra.resCode) {
                case 738:
                    Logger.debug("收到 删除月卡响应：" + json);
                    ToastUtil.getToastUtilInstance().show(context, "删除成功");
                    EventDispatcher.getInstance().post(EventType.micard_changed);
                    // micard_changed is posted before finish so that other listeners learn of the
                    // deletion.
                    finish();
                    break;
                case 526:// 月卡详情
                    Logger.debug("获取米卡信息响应 json =" + json);
                    // State 6 is set before parsing, so a parse failure keeps that state and adds
                    // a toast.
                    state = 6;
                    refreshView();
                    try {
                        Msg_BMGetParkCardRsp msg_BMGetParkRsp = JSON.parseObject(json, Msg_BMGetParkCardRsp.class);
                        // Only the first card of the reply is used; an empty list throws and lands
                        // in the catch.
                        card = msg_BMGetParkRsp.cards.get(0);
                        // 得到数据后 ，执行数据操作
                        AppContext.getMainHandler().post(new SetCardDataRunnable(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.debug("获取card id获取 数据 解析异常");
                        ToastUtil.getToastUtilInstance().show(AppContext.getContext(), "数据解析异常");
                    }

                    break;
            }

        } else {
            state = 6;
            refreshView();
        }
    }

    @Override
    public void onTick() {
        Logger.debug("Ticker", "miCard  onTick");
        if (card == null) {
            if (ticker != null) {
                ticker.stop();
                ticker = null;
            }
            Logger.debug("Ticker", "cards == null");
        } else {
            // endTime holds enable_time and startTime holds disable_time; both are multiplied by
            // 1000 before getTickTime.
            long endTime = card.enable_time;
            long startTime = card.disable_time;
            String tickTimeStr = "";
            if (card.isStateNormal()) {
                tickTimeStr = ticker.getTickTime(endTime * 1000, startTime * 1000);
            } else {
                tickTimeStr = "--";
            }

            // When disable_time is below enable_time, the display is "--" regardless of state;
            // e.g. enable 2000 and disable 1000 give "--".
            if (startTime < endTime) {
                tickTimeStr = "--";
            }

            Logger.debug("Ticker", "tickTimeStr  tickTimeStr");
            statusValue.setText(tickTimeStr);

            if (card.isTimeOut()) {
                statusLabel.setText("已过期");
            } else {
                statusLabel.setText("剩余时间");
            }

        }
    }

    @Override
    protected void onDestroy() {
        if (ticker != null) {
            ticker.stop();
        }
        BaseApplication.clear();
        if (card != null) {
            card = null;
        }
        super.onDestroy();
    }

}
