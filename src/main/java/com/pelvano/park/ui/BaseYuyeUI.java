/*
 * Base for reservation screens. It builds fee and reservation requests from payInfo and the
 * logged-in user, sends them as JSON through MessageSender2, and turns replies into the
 * onGetPayMoney and onGetOrderId hooks that subclasses override. Sending a fee request sets state
 * to 5 and refreshes the view; the fee reply (resCode 544, in handleResponse) and the reservation
 * reply (resCode 536, in dispatchEvent) both set it to 6. payInfo must be set before any request
 * method is called. reserveOpFlag carries the operation flag of the last reservation through to
 * its reply.
 */
package com.pelvano.park.ui;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.MyPayInfo;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.ErrorMessages;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Coupon;
import com.pelvano.park.handler.msg.appbean.Msg_BMAPPFeeReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBAPPFeeRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBSubmitReserveReq;
import com.pelvano.park.utils.CardModelUtil;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ReflectUtils;
import com.pelvano.park.utils.TimeFormatUtils;
import com.pelvano.park.utils.ToastUtil;

import org.json.JSONObject;

public abstract class BaseYuyeUI extends BaseUI {

	/**
	 * Every request reads this; a successful reservation reply overwrites its id with the returned
	 * record_id.
	 */
	public MyPayInfo payInfo;
	public String vehicleSn;
	protected int reserveState;
	protected Coupon coupon; // 优惠券信息

	/**
	 * Starts at 1 and is replaced by each reservation sent, so a reply is reported with the flag
	 * of the latest request.
	 */
	private int reserveOpFlag = 1;// 申请预约操作标记


	protected void requestPayMoney(long card_enable_time, long card_disable_time) {
		// A zero record id stops the request before the login check.
		if (payInfo.id == 0) {
			Logger.error("getPayMoney, myPayInfo.id == 0");
			return;
		}
		// A true result from checkLogin ends the call; the reservation methods log that case as
		// user not logged in.
		if (User.checkLogin(context, true)) {
			return;
		}
		Msg_BMAPPFeeReq msg = new Msg_BMAPPFeeReq();
		msg.user_id = User.getLocalUser().uid;
		// Without a coupon, the coupon id sent is 0.
		msg.coupon_id = coupon != null ? coupon.coupon_id : 0;
		msg.pay_type = payInfo.payType;
		msg.park_id = payInfo.park_id;
		msg.card_enable_time = card_enable_time;
		msg.card_disable_time = card_disable_time;
		msg.record_id = payInfo.id;

		msg.vehicle_sn = payInfo.sn;
		msg.vehicle_size = CardModelUtil.getLocalCardModel(payInfo.sn);
		// state becomes 5 and the view refreshes before the request goes out; the 544 reply in
		// handleResponse sets it to 6.
		state = 5;
		refreshView();
		MsgParams mp = MsgParams.getMsgParams(543, 80,
				JSON.toJSONString(msg));
		Logger.debug("请求获取金额：" + mp);
		MessageSender2.getInstance().reqMessage(mp);
	}
	
	protected void requestPayMoneyDefault() {
		// Passes 0 for both card times.
		this.requestPayMoney(0, 0);
	}

	/**
	 * Subclasses override this hook; msg is null when errCode is non-zero or the reply body fails
	 * to parse.
	 */
	protected void onGetPayMoney(long errCode, Msg_MBAPPFeeRsp msg) {
		Logger.debug("com.pelvano.park", String.format("onGetPayMoney, errCode: %d, money: %s", errCode, msg));
	}

	@Override
	protected void handleResponse(EventExtra extra) {
		// super runs first; a null extra is only logged.
		super.handleResponse(extra);
		if (extra == null)
			Logger.error("com.pelvano.park", "onResponseMsg, no extra");
		else if (extra.resCode == 544) {// 获取 收费金额响应
			state = 6;
			refreshView();
			Msg_MBAPPFeeRsp fee = null;
			try {
				// The body is parsed only when errCode is 0, but onGetPayMoney is called either
				// way, with null on failure.
				if (extra.errCode == 0)
					fee = JSON.parseObject((String) extra.data, Msg_MBAPPFeeRsp.class);
			} catch (Exception e) {
				Logger.error("com.pelvano.park", e);
			}
			onGetPayMoney(extra.errCode, fee);
		}
	}

	/**
	 * 获取预约ID
	 * 
	 * @param op_flag
	 *            预约操作方式
	 */
	public void reserve(int op_flag, String vehicle_sn) {
		// Takes both times from payInfo and always sends the user's own phone.
		submitReserveNoMobile(op_flag, payInfo.enable_time, payInfo.disable_time, vehicle_sn);
	}

	public void reserveWithMobile(int op_flag, String vehicle_sn, String vehicle_mobile) {
		// Same as reserve, but a non-empty vehicle_mobile replaces the user's phone.
		submitReserve(op_flag, payInfo.enable_time, payInfo.disable_time, vehicle_sn, vehicle_mobile);
	}

	/**
	 * 获取预约ID
	 * 
	 * @param op_flag
	 *            预约操作方式
	 */
	protected void submitReserve(int op_flag, long in_time, long out_time, String vehicle_sn, String vehicle_mobile) {

		Logger.debug(String.format("getOrdreId, %d, %s", op_flag, ReflectUtils.reflectToString(payInfo)));
		Logger.debug("*******共预约***" + TimeFormatUtils.getTimeForStartAndEnd(in_time, out_time));
		if (User.checkLogin(context, true)) {
			Logger.error("com.pelvano.park", "user not login");
			return;
		}
		Msg_MBSubmitReserveReq msg = new Msg_MBSubmitReserveReq();
		msg.user_id = User.getLocalUser().uid;
		msg.op_flag = op_flag;
		msg.in_time = in_time;
		msg.out_time = out_time;
		msg.park_id = payInfo.park_id;
		// An empty plate leaves vehicle_sn unset in the request.
		if (!TextUtils.isEmpty(vehicle_sn)) {
			msg.vehicle_sn = vehicle_sn;
		}
		// For example, a vehicle_mobile of null or "" sends User.getLocalUser().phone instead.
		if(!TextUtils.isEmpty(vehicle_mobile)){
			msg.vehicle_mobile = vehicle_mobile;
		}else{
			msg.vehicle_mobile = User.getLocalUser().phone;
		}
		msg.record_id = payInfo.id;
		msg.card_id = payInfo.card_id;
		MsgParams mp = MsgParams.getMsgParams(535, 80,
		        JSON.toJSONString(msg));
		MessageSender2.getInstance().reqMessage(mp);
		Logger.debug("获取预约id msg： " + mp);
		// Stored after sending so that the reply handler can pass this op_flag to onGetOrderId.
		reserveOpFlag = op_flag;
	}

	/**
	 * 获取预约ID
	 * 
	 * @param op_flag
	 *            预约操作方式
	 */
	protected void submitReserveNoMobile(int op_flag, long in_time, long out_time, String vehicle_sn) {

		Logger.debug(String.format("getOrdreId, %d, %s", op_flag, ReflectUtils.reflectToString(payInfo)));
		Logger.debug("*******共预约***" + TimeFormatUtils.getTimeForStartAndEnd(in_time, out_time));
		if (User.checkLogin(context, true)) {
			Logger.error("com.pelvano.park", "user not login");
			return;
		}
		Msg_MBSubmitReserveReq msg = new Msg_MBSubmitReserveReq();
		msg.user_id = User.getLocalUser().uid;
		msg.op_flag = op_flag;
		msg.in_time = in_time;
		msg.out_time = out_time;
		msg.park_id = payInfo.park_id;
		if (!TextUtils.isEmpty(vehicle_sn)) {
			msg.vehicle_sn = vehicle_sn;
		}
		msg.vehicle_mobile = User.getLocalUser().phone;
		msg.record_id = payInfo.id;
		msg.card_id = payInfo.card_id;
		MsgParams mp = MsgParams.getMsgParams(535, 80,
		        JSON.toJSONString(msg));
		MessageSender2.getInstance().reqMessage(mp);
		Logger.debug("获取预约id msg： " + mp);
		reserveOpFlag = op_flag;
	}

	/**
	 * Subclasses override this hook; orderId is 0 when the reply body was empty or had no parsable
	 * record_id.
	 */
	protected void onGetOrderId(int optFlag, int errCode, long orderId) {
		Logger.debug("com.pelvano.park", String.format("onGetOrderId, optFlag: %d, orderId: %d", optFlag, orderId));
	}


	@Override
	protected void dispatchEvent(EventType eventType, EventExtra extra) {
		super.dispatchEvent(eventType, extra);
		if (eventType == EventType.em_handler) {
			// Only resCode 536 is handled here; state returns to 6 whether or not the reply is an
			// error.
			if (extra.resCode == 536) {
				state = 6;
				refreshView();
				if (extra.errCode != 0) {
					Logger.debug(String.format("resCode ： 0x%08X", extra.resCode));
					Logger.debug(String.format("errCode ： 0x%08X", extra.errCode));
					Logger.debug("data ： " + extra.data);
					// This one error code gets a fixed message; every other code goes through
					// ErrorMessages.
					if (extra.errCode == 5242907) {
						ToastUtil.getToastUtilInstance().show(context, "该车牌已经被预约");
					} else {
						ErrorMessages.toastErrMessage(extra.errCode);
					}
					// On error, onGetOrderId is not called.
					return;
				}
				long orderId = 0;
				try {
					String dataStr = (String) extra.data;
					if (!TextUtils.isEmpty(dataStr)) {
						JSONObject jsonObject = new JSONObject(dataStr);
						// A missing or non-numeric record_id throws, which leaves orderId at 0 and
						// payInfo unchanged; onGetOrderId still runs.
						orderId = jsonObject.getLong("record_id");
						payInfo.id = orderId;
						// vehicleSn takes payInfo.sn, not the plate passed to the reserve call.
						vehicleSn = payInfo.sn;
					}
				} catch (Exception e) {
					Logger.error("com.pelvano.park", e);
				}
				onGetOrderId(reserveOpFlag, extra.errCode, orderId);
			}

		}
	}
}
