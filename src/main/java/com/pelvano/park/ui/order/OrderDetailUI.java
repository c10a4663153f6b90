/*
 * Shows one parking reservation, passed in the intent under "ORDER_KEY", and keeps its status and
 * action button current. A PayCountdownTimer ticks every second and calls updateButtons, which
 * redraws the status and button from order.pay_state. Pull-to-refresh, or an intent that carries
 * an action, requests the record again with code 533. The 534 reply in handleResponse replaces
 * order and calls refreshViews. The action button deletes the record (535, with the result handled
 * as 536 in dispatchEvent), opens PayUI to renew, or, for an overdue order, fetches the latest
 * parking record (559/560) and opens PayUI for exit payment; payRequested and payState tie that
 * click to the reply that arrives later.
 */
package com.pelvano.park.ui.order;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.MyPayInfo;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventBus;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.ErrorMessages;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Fee_parking_record;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetParkingRecordRsp;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetReserveRecordRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkingRecordReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetReserveRecordReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitReserveReq;
import com.pelvano.park.handler.msg.appbean.OrderParks;
import com.pelvano.park.handler.msg.appbean.ParkingRecords;
import com.pelvano.park.ui.PayUI;
import com.pelvano.park.ui.RoutePlanUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.TimeFormatUtils;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.ViewAlphaUtils;
import com.pelvano.park.view.pullrefreshscrollview.OnRefreshListener;
import com.pelvano.park.view.pullrefreshscrollview.PullToRefreshBase;
import com.pelvano.park.view.pullrefreshscrollview.PullToRefreshScrollView;

import java.util.List;

public class OrderDetailUI extends BaseUI {

	PullToRefreshScrollView refreshScrollView;

	/**
	 * The reservation being shown. It is read from the intent in initData, replaced by the first
	 * record of a 534 reply and set to null in exitFromLeft; only updateButtons checks it for null
	 * before use.
	 */
	OrderParks order;

	Button actionButton;
	TextView parkNameView;
	TextView vehicleSnView;
	TextView statusLabelView;
	TextView statusValueView;
	TextView parkTimeView;

	TextView inTimeView;
	TextView outTimeView;

	/**
	 * Created in initData, and again in updateButtons when pay_state is 2 and no timer exists. It
	 * is cancelled and set to null when the state becomes anything other than 2.
	 */
	CountDownTimer countDownTimer = null;

	private View popupMask;

	private PopupWindow popupWindow;
	private View bottomView;
	/**
	 * Set true when an overdue order's exit payment is clicked, so a 560 reply that arrives later
	 * goes straight to gotoPay. onStart clears it, so a click from before the pause does not jump
	 * to payment on a late reply.
	 */
	private boolean payRequested = false;

	/**
	 * ok only while lastFeeRecord holds a non-null record taken from a 560 reply; none means the
	 * next exit-payment click has to fetch the record first.
	 */
	private MyState payState=MyState.none;
	 private Fee_parking_record lastFeeRecord;

	enum MyState {
		ok, none
	}
	

	@Override
	public void exitFromLeft() {
		if (refreshScrollView.isRefreshing()) {
			refreshScrollView.onRefreshComplete();
		}

		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		order = null;
		finish();
	}

	@Override
	protected void handleMsgTimeout(EventExtra eventExtra) {
		super.handleMsgTimeout(eventExtra);
		// The refresh widget is touched inside AppContext.post, the same way every other view
		// update in this class is done.
		AppContext.post(new Runnable() {

			@Override
			public void run() {
				if (refreshScrollView.isRefreshing()) {
					refreshScrollView.onRefreshComplete();
				}
			}
		});
		// state is set to 6 after each response or timeout and to 5 before each request, and
		// refreshView is called each time.
		state = 6;
		refreshView();
	}

	@Override
	protected View onInitSuccessView() {
		View contentView = View.inflate(context, R.layout.ui_order_detail,
				null);
		refreshScrollView = (PullToRefreshScrollView) contentView
				.findViewById(R.id.refresh_scrollView);

		refreshScrollView
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A pull re-requests only the reservation record. The refresh ends when
						// handleResponse or handleMsgTimeout runs.
						requestReserveRecord();

					}
				});

		vehicleSnView = (TextView) contentView.findViewById(R.id.vehicle_sn);
		parkTimeView = (TextView) contentView.findViewById(R.id.park_time);
		inTimeView = (TextView) contentView.findViewById(R.id.in_time);
		outTimeView = (TextView) contentView.findViewById(R.id.out_time);
		statusValueView = (TextView) contentView.findViewById(R.id.status_value);
		statusLabelView = (TextView) contentView.findViewById(R.id.status_label);
		parkNameView = (TextView) contentView.findViewById(R.id.park_name);

		contentView.findViewById(R.id.navigation).setOnClickListener(this);
		popupMask = contentView.findViewById(R.id.popup_mask);
		popupMask.setOnClickListener(this);

		bottomView = contentView.findViewById(R.id.bottom_view);

		actionButton = (Button) contentView.findViewById(R.id.action_btn);
		actionButton.setOnClickListener(this);
		refreshViews();
		return contentView;
	}

	/**
	 * Fills every field from order and then redraws the buttons. When an order with pay_state 2 is
	 * overdue and card_id > 0, it also fetches the parking record on its own, with no click.
	 */
	private void refreshViews() {
		AppContext.post(new Runnable() {

			@Override
			public void run() {
				parkNameView.setText(order.park_name);
				vehicleSnView.setText(order.vehicle_sn);
				parkTimeView.setText(TimeFormatUtils.getParkTime(order.in_time,
						order.out_time));
				inTimeView.setText(TimeFormatUtils
						.getAppointFormatDate(order.in_time));
				outTimeView.setText(TimeFormatUtils
						.getAppointFormatDate(order.out_time));
				updateButtons();
				if (order.pay_state == 2 && order.isTimeOut()) {
					if (order.card_id > 0) {// 代约车辆
						requestParkingRecord();
					}
				}
			}
		});

	}

	@Override
	public void initData() {
		super.initData();
		titleText.setText("预约详情");
		rightButton.setVisibility(View.GONE);
		bottomText.setVisibility(View.GONE);
		try {
			order = (OrderParks) intent.getSerializableExtra("ORDER_KEY");
		} catch (Exception e) {
			Logger.error("intent 有问题");
			return;
		}

		if (order == null) {
			Logger.error("op == null");
			return;
		} else {
			Logger.debug("****************order detail ui op =" + order);
		}

		updateViewState();

		// The null check keeps initData from starting a second timer if the method runs again.
		if (countDownTimer == null) {
			// Integer.MAX_VALUE milliseconds is about 24.8 days, so with 1000 ms steps the timer
			// keeps ticking until it is cancelled.
			countDownTimer = new PayCountdownTimer(Integer.MAX_VALUE, 1000l);
			countDownTimer.start();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		payRequested = false;

		// A non-null action marks an intent that should reload the record from the server rather
		// than rely only on the serialized extra.
		if (intent.getAction() != null) {
			state = 5;
			refreshView();
			requestReserveRecord();
		}
	}

	/**
	 * Returns without sending when User.checkLogin(context, true) returns true. Otherwise it asks
	 * for one row (row_begin 1, row_count 1, is_in_park 1) for this order's parking, park and
	 * vehicle. The reply is handled as 560 in handleResponse.
	 */
	final void requestParkingRecord() {
		if (User.checkLogin(context, true))
			return;

		Msg_MBGetParkingRecordReq appBean = new Msg_MBGetParkingRecordReq();

		appBean.row_count = 1;
		appBean.is_in_park = 1;

		appBean.row_begin = 1L;
		appBean.user_id = User.getLocalUser().uid;
		appBean.parking_id = order.parking_id;
		appBean.park_id = order.park_id;
		appBean.vehicle_sn = order.vehicle_sn;

		MsgParams params = MsgParams.getMsgParams(559, 80,
				JSON.toJSONString(appBean));

		Logger.debug("预约详情 去获取 足迹..." + params);

		MessageSender2.getInstance().reqMessage(params);
	}

	final void requestReserveRecord() {
		// Without a local user, or with uid 0, nothing is sent, so no response arrives to end the
		// pull-refresh.
		if (User.getLocalUser() == null || User.getLocalUser().uid == 0) {
			return;
		}

		Msg_MBGetReserveRecordReq appBean = new Msg_MBGetReserveRecordReq();

		appBean.user_id = User.getLocalUser().uid;
		appBean.record_id = order.record_id;
		appBean.vehicle_sn = order.vehicle_sn;

		MsgParams params = MsgParams.getMsgParams(533, 80,
				JSON.toJSONString(appBean));

		Logger.debug(" 预约详情请求 " + params);

		MessageSender2.getInstance().reqMessage(params);
	}

	/**
	 * Each tick only redraws through updateButtons; onFinish does nothing because the duration is
	 * effectively unbounded.
	 */
	class PayCountdownTimer extends CountDownTimer {

		public PayCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			updateButtons();
		}

		@Override
		public void onFinish() {
		}
	}

	/**
	 * Chooses the display from pay_state. 10 and 3 are end states that stop the timer. 2 keeps the
	 * timer running and shows either the remaining time or the overdue text. 1 and any other value
	 * show a toast and stop the timer, so that toast appears once and not on every tick.
	 */
	protected void updateButtons() {
		AppContext.post(new Runnable() {
			
			@Override
			public void run() {
				if(order != null) {
					if (order.pay_state == 10|| order.pay_state==3) {
						if (countDownTimer != null) {
							countDownTimer.cancel();
							countDownTimer = null;
						}
						statusLabelView.setText("车卡状态");
						if(order.pay_state == 10){
							statusValueView.setText("支付成功，预约处理中...");
							actionButton.setText("续费");
							actionButton.setBackgroundColor(resources.getColor(R.color.mi_card_default_background_color));
						} else if(order.pay_state == 3){
							statusValueView.setText("预约失败，稍后将退款至示例钱包...");
							actionButton.setText("删除");
							actionButton.setBackgroundColor(resources.getColor(R.color.bg_normal));
						}
					} else if (order.pay_state == 2) {
						// Starts the timer again when a refreshed order has returned to pay_state
						// 2 after the timer was stopped.
						if (countDownTimer == null) {
							countDownTimer = new PayCountdownTimer(Integer.MAX_VALUE, 1000l);
							countDownTimer.start();
						}
						actionButton.setText("续费");
						actionButton.setBackgroundColor(resources.getColor(R.color.bg_normal));
						
						if (order.isTimeOut()) {//已超时
							statusLabelView.setText("状态");
							statusValueView.setText("已超时，未出场");
							statusValueView.setTextColor(getResources().getColor(R.color.ui_font_important));
							
							// When card_id > 0 the button is hidden, which matches onClick: it
							// refuses exit payment for such orders.
							if (order.card_id > 0) {
								// 不显示支付按钮
								actionButton.setVisibility(View.INVISIBLE);
							} else {
								actionButton.setVisibility(View.VISIBLE);
								actionButton.setText("出场缴费");
							}
						} else {
							statusLabelView.setText("剩余时间");
							statusValueView.setText(TimeFormatUtils.getLeftTimeDigit(order.in_time, order.out_time));
							statusValueView.setTextColor(getResources().getColor(R.color.text_blue));
							// This branch never sets the button back to VISIBLE, so once hidden it
							// stays hidden on later ticks.
							if (order.parking_state == 2) {
								actionButton.setVisibility(View.INVISIBLE);
							}
						}

					} else if(order.pay_state == 1){
						Logger.error("错误的支付状态，op.reserve_pay_state==1");
						ToastUtil.getToastUtilInstance().show(context,"错误的支付状态(未支付状态)，op.reserve_pay_state==1");
						if (countDownTimer != null) {
							countDownTimer.cancel();
							countDownTimer = null;
						}
					}else {
						Logger.error("未知的支付状态，op.reserve_pay_stat =e"+order.pay_state);
						ToastUtil.getToastUtilInstance().show(context,"未知的支付状态，op.reserve_pay_state== "+order.pay_state);
						if (countDownTimer != null) {
							countDownTimer.cancel();
							countDownTimer = null;
						}
					}
				} else {
					if (countDownTimer != null) {
						countDownTimer.cancel();
						countDownTimer = null;
					}
				}
			}
		});

	}

	@Override
	protected void dispatchEvent(EventType eventType, EventExtra eventExtra) {
		super.dispatchEvent(eventType, eventExtra);

		if (eventType == EventType.em_handler) {
			switch (eventExtra.resCode) {
			case 536:// 删除预约记录
				state = 6;
				refreshView();

				if (eventExtra.errCode != 0) {
					// Codes are logged as 8-digit hex; for example, resCode 536 prints as
					// 0x00000218.
					Logger.debug(String.format("resCode ： 0x%08X",
							eventExtra.resCode));
					Logger.debug(String.format("errCode ： 0x%08X",
							eventExtra.errCode));
					Logger.debug("data ： " + eventExtra.data);

					ErrorMessages.toastErrMessage(eventExtra.errCode);
				} else {
					EventBus.getInstance().post(EventType.order_changed);
					cancelCountDownTimer();
					finish();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void handleResponse(EventExtra eventExtra) {
		super.handleResponse(eventExtra);
		state = 6;
		refreshView();
		if(refreshScrollView != null && refreshScrollView.isRefreshing()){
			refreshScrollView.onRefreshComplete();
		}
		if (eventExtra != null && eventExtra.data != null) {
			if (eventExtra.errCode == 0) {
				String jsonString = (String) eventExtra.data;

				switch (eventExtra.resCode) {

				case 534:// 预约详情返回
					Logger.debug("预约详情返回 ："+ jsonString);
					try {
						Msg_BMGetReserveRecordRsp bmgetReserveRecordRsp = JSON
								.parseObject(jsonString,
										Msg_BMGetReserveRecordRsp.class);

						if (bmgetReserveRecordRsp != null) {
							List<OrderParks> opList = bmgetReserveRecordRsp.reserve_record;
							if (opList != null && opList.size() > 0) {
								// Only the first record is used. refreshViews then redraws, and
								// for an overdue pay_state 2 order with card_id > 0 it also sends
								// 559.
								order = opList.get(0);
								refreshViews();
							} else {
								Logger.error("未找到该预约计录");
							}
						}
					} catch (Exception e) {
						Logger.error("json parser exception",e);
						e.printStackTrace();
					}
					break;

				case 560:// 预约详情获取足迹 响应
					Logger.debug("预约详情获取足迹 响应, json ="+jsonString);
					try {
						Msg_BMGetParkingRecordRsp getParkingRecordRsp=JSON.parseObject(jsonString,Msg_BMGetParkingRecordRsp.class);
						// A null parse result throws here; the catch then resets payState to none.
						List<Fee_parking_record> records=getParkingRecordRsp.fee_parking_record;
						if(records!=null&&records.size()>0){
							payState=MyState.ok;			
							// The newest entry is taken as the last one in the list; a null entry
							// resets payState and leaves the method.
							lastFeeRecord =records.get(records.size()-1);	
							if(lastFeeRecord==null){
								payState=MyState.none;
								return;
							}
							// Payment opens only when the user's click started this fetch; the
							// automatic fetch from refreshViews just caches the record.
							if(payRequested){
								gotoPay(lastFeeRecord);
							}
						}else{
							Logger.error("预约详情获取足迹内容 为null ");
							payState=MyState.none;
							if(payRequested)
								ToastUtil.getToastUtilInstance().show("未找到停车记录");
						}
					} catch (Exception e) {
						Logger.error("json parser exception");
						e.printStackTrace();
						payState=MyState.none;
					}
					break;

				default:
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		
		// Clicks are ignored during a refresh because order may be replaced when the reply
		// arrives.
		if(refreshScrollView != null && refreshScrollView.isRefreshing()){
			Logger.error("刷新中，不可操作");
			return;
		}

		
		switch (view.getId()) {

		case R.id.navigation:
			Intent mapIntent = RoutePlanUI.getStartActIntent(
					OrderDetailUI.this, order.latitude, order.longitude,
					order.park_name);
			startActivity(mapIntent);
			overridePendingTransition(R.anim.ui_center_in, R.anim.ui_right_out);
			break;

		case R.id.popup_mask:
			if(popupWindow != null){
				popupWindow.dismiss();
				ViewAlphaUtils.hideAlpha(popupMask);
			}
			break;
			
		case R.id.action_btn:
			// For pay_state 10 the click does nothing; only 3 deletes the record.
			if (order.pay_state == 10  || order.pay_state == 3) {
				if(order.pay_state == 3){
					deleteReserveRecord();
				}
			} else if(order.pay_state == 1) {
				Logger.error("错误的支付状态，op.reserve_pay_state==1");
				ToastUtil.getToastUtilInstance().show(context, "错误的支付状态(未支付状态)，op.reserve_pay_state==1");
			} else if (order.pay_state == 2) {
				// An order that has not yet run out opens PayUI to renew, with its own record id
				// and time window.
				if (!order.isTimeOut()) {
					Intent intent = new Intent();
					MyPayInfo myPayInfo = new MyPayInfo();
					myPayInfo.payType = 3;
					myPayInfo.myPayType = 2226;
					myPayInfo.parkName = order.park_name;
					myPayInfo.park_id = order.park_id;
					myPayInfo.id = order.record_id;
					myPayInfo.sn = order.vehicle_sn;
					myPayInfo.enable_time = order.in_time;
					myPayInfo.disable_time = order.out_time;
					myPayInfo.card_id = order.card_id;
					intent.putExtra("MY_PAY_INFO", myPayInfo);

					ActivityUtils.goToActivityFromRight2Left(context,
							PayUI.class, intent);
					// Only cancels the timer; because the reference stays non-null, updateButtons
					// will not create a new one.
					cancelCountDownTimer();
					finish();
				} else {// order.isTimeOut
					
					if(order.card_id > 0){
						ToastUtil.getToastUtilInstance().show("代约车辆暂不可出场缴费");
						return;
					}
					
					// If no fee record is cached, this shows the busy state and fetches it, and
					// the 560 reply calls gotoPay because payRequested is now true. Otherwise it
					// pays at once with the cached record.
					payRequested = true;

					if (payState == MyState.none) {
						state = 5;
						refreshView();
						requestParkingRecord();

					} else if (payState == MyState.ok) {
						gotoPay(lastFeeRecord);

					}
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Builds the exit payment (payType 2) from the last ParkingRecords entry of the fee record,
	 * which needs parking_records to be non-empty. id is taken from that entry's parking_id, not
	 * from the reservation's record_id.
	 */
	public void gotoPay(Fee_parking_record feeRecord) {
		if (User.checkLogin(context, true))
			return;

		final List<ParkingRecords> prList = feeRecord.parking_records;

		ParkingRecords parkingRecords = prList.get(prList.size() - 1);
		Intent intent = new Intent();
		MyPayInfo payInfo = new MyPayInfo();

		payInfo.myPayType = 2221;
		payInfo.parkName = feeRecord.park_name;
		payInfo.payType = 2;// 出场支付

		payInfo.disable_time = parkingRecords.out_time;
		payInfo.enable_time = parkingRecords.in_time;

		payInfo.sn = feeRecord.vehicle_sn;
		payInfo.park_id = feeRecord.park_id;
		payInfo.id = parkingRecords.parking_id;

		intent.putExtra("MY_PAY_INFO", payInfo);
		intent.setClass(context, PayUI.class);
		// goToActivityFromRight2Left is given PayUI.class along with the intent, whose class has
		// already been set.
		ActivityUtils.goToActivityFromRight2Left(context, PayUI.class, intent);
		cancelCountDownTimer();
		finish();
	}

	/**
	 * Cancels without clearing the field, so a later updateButtons call for pay_state 2 sees a
	 * timer and does not start a new one.
	 */
	private void cancelCountDownTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Sends op_flag 3 with the order's times, record, park, vehicle and mobile. The busy state set
	 * here is cleared when dispatchEvent handles 536.
	 */
	private void deleteReserveRecord() {
		if (User.checkLogin(context, true))
			return;
		Msg_MBSubmitReserveReq appBean = new Msg_MBSubmitReserveReq();

		appBean.user_id = User.getLocalUser().uid;
		appBean.op_flag = 3;
		appBean.in_time = order.in_time;
		appBean.out_time = order.out_time;
		appBean.record_id = order.record_id;
		appBean.park_id = order.park_id;
		appBean.vehicle_sn = order.vehicle_sn;
		appBean.vehicle_mobile = order.vehicle_mobile;

		MsgParams params = MsgParams.getMsgParams(535, 80,
				JSON.toJSONString(appBean));

		state = 5;
		refreshView();
		MessageSender2.getInstance().reqMessage(params);

		Logger.debug("删除预约记录 params :" + params);
	}
}
