/*
 * Pays a parking fee by appointment. On initData it requests the amount with the user, coupon,
 * park, vehicle and record ids. Reply code 544 shows the amount divided by 100000. The car and
 * coupon pickers are opened for a result, and a picked coupon triggers a new amount request. A
 * timeout or a failed response sets state 6 and redraws.
 */
package com.pelvano.park.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Coupon;
import com.pelvano.park.handler.msg.appbean.Msg_BMAPPFeeReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBAPPFeeRsp;
import com.pelvano.park.handler.msg.appbean.ParkingRecords;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.helper.DialogHelper;
import com.pelvano.park.ui.me.CarsManagerUI;
import com.pelvano.park.ui.me.CouponUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.view.PayWayView;

/**
 * 预约支付界面
 */
public class PayByAppointUI extends BaseUI {

	private TextView parkNameView;
	private TextView plateNumberView;
	private TextView couponView;
	private PayWayView payWayView;
	private Button payButton;
	private TextView moneyView;
	
	String selectDialogTitle;
	TextView parkingTimeView;
	int defaultCode = 100;
	
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell car results
	 * from coupon results.
	 */
	public static int requestCodeCar = 1;
	public static int requestCodeCoupon = 2;
	public static int requestCodeOther = 3;
	
	Parks park; // 选择的停车场
	Coupon coupon; // 选择的优惠券
	String vehicleSn; // 选择的车牌号
	private long recordId;  // 进出场记录 id
	private ParkingRecords parkingRecords;  // 进出场记录
	
	// 获取停车场 id
	long getParkId() {
		if (park != null) { // 选择的停车场 park 
			return park.park_id;
		} else if (parkingRecords != null) { // 有进出场记录
			return 12;
		} else {
			return 0;
		}
	}
	
	// 获取优惠券 id
	long getCouponId() {
		// 0 stands for no coupon selected.
		if (coupon == null) {
			return 0;
		}
		return coupon.coupon_id;
	}
	
	// 获取车牌号
	String getVehicleSn() {
		// Always returns an empty string, which becomes the request's vehicle_sn.
		return "";
	}
	
	// 获取进出场记录 id
	long getRecordId() {
		return recordId;
	}
	
	@Override
	protected View onInitSuccessView() {
		View view = View.inflate(context, R.layout.ui_pay_by_appoint, null);
		payWayView = (PayWayView) view.findViewById(R.id.pay_way_pickup);

		parkNameView = (TextView) view.findViewById(R.id.pay_by_appoint_member_tv_park_name);
		plateNumberView = (TextView) view.findViewById(R.id.pay_by_appoint_tv_plate_number);
		couponView = (TextView) view.findViewById(R.id.pay_by_appoint_tv_coupon);
		// Placeholder texts shown until a coupon is picked and the fee reply arrives.
		couponView.setText("0 元优惠券");
		payButton = (Button) view.findViewById(R.id.pay_by_appoint_btn_pay);
		parkingTimeView = (TextView) view.findViewById(R.id.pay_by_appoint_tv_parking_time);
		moneyView = (TextView) view.findViewById(R.id.pay_by_appoint_tv_money);
		moneyView.setText("0");
		
		payButton.setOnClickListener(this);
		view.findViewById(R.id.pay_by_appoint_iv_car).setOnClickListener(this);
		view.findViewById(R.id.pay_by_appoint_iv_coupon).setOnClickListener(this);
		
		TextView pay_by_appoint_tv_parking_time = (TextView) view.findViewById(R.id.tv_in_park_time);
		view.findViewById(R.id.pay_by_appoint_btn_forward).setOnClickListener(this);
		
		titleText.setText(resources.getString(R.string.tmp_park));
		return view;
	}
	
	/**
	 * 请求支付金额
	 */
	final void requestPayMoney() {
		// The request is sent only when User.checkLogin(context, true) returns false. Any
		// exception while building or sending it is logged and swallowed. The amount arrives in
		// handleResponse as code 544.
		try {
			if (!User.checkLogin(context, true)) { // 支付 未登录 不要去获取支付金额
				
				Msg_BMAPPFeeReq req = new Msg_BMAPPFeeReq();
				req.user_id = User.getLocalUser().uid;
				req.coupon_id = getCouponId();
				req.pay_type = 1;
				req.park_id = getParkId();
				req.vehicle_sn = getVehicleSn();
				req.record_id = getRecordId();
				
				MsgParams msgParams = MsgParams.getMsgParams(543, 80, JSON.toJSONString(req));
				Logger.debug("获取支付金额 "+msgParams);
				MessageSender2.getInstance().reqMessage(msgParams);
			}
		} catch (Exception e) {
			Logger.error("getPayMoneyStep1 获取支付金额 失败");
			e.printStackTrace();
		}
	}
	
	@Override
	public void initData() {
		rightButton.setVisibility(View.GONE);
		bottomText.setVisibility(View.GONE);
		
		state = 4;
		refreshView();
		requestPayMoney();
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pay_by_appoint_btn_forward:
			new DialogHelper(context).showBottomSelectDialog(new PayHourDurationListener(this), selectDialogTitle);
			break;
		case R.id.pay_by_appoint_iv_car: {
			Intent carIntent = new Intent();
			carIntent.setAction("action_start_activity_for_result");
			carIntent.addCategory(Intent.CATEGORY_DEFAULT);
			// The chosen plate comes back in onActivityResult under requestCodeCar.
			ActivityUtils.startActivityForResult(this, CarsManagerUI.class, requestCodeCar, carIntent);
			break;
		}
		case R.id.pay_by_appoint_iv_coupon: {
			Intent couponIntent = new Intent();
			couponIntent.setAction("action_start_activity_for_result");
			couponIntent.addCategory(Intent.CATEGORY_DEFAULT);
			ActivityUtils.startActivityForResult(this, CouponUI.class, requestCodeCoupon, couponIntent);
			break;
		}
		case R.id.pay_by_appoint_btn_pay:
			payWayView.getSelectWay();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Returns early only when the result is not OK and carries no data; a cancelled result
		// that has a data intent still goes on to read extras.
		if (resultCode != Activity.RESULT_OK && data == null) {
			return;
		}
		
		if (requestCodeCar == requestCode) {
			Bundle extras = data.getExtras();
			// The plate comes from the VEHICLESS extra; an empty value leaves the shown plate
			// unchanged.
			vehicleSn = extras.getString("VEHICLESS");
			if (!TextUtils.isEmpty(vehicleSn)) {
				plateNumberView.setText(vehicleSn);
			}
		} else if (requestCodeCoupon == requestCode) {
			// 获取优惠券
			coupon = (Coupon) data.getSerializableExtra("extra coupon");
			if (coupon != null) {
				// The coupon's money is divided by 100000 for the label shown next to the yuan
				// text.
				couponView.setText(coupon.money / 100000 + "元优惠券");
			}
			// 重新获取支付金额
			requestPayMoney();
		}
	}
	
	@Override
	protected void handleMsgTimeout(EventExtra reqEventExtra) {
		super.handleMsgTimeout(reqEventExtra);
		state = 6;
		refreshView();
	}

	@Override
	protected void handleResponse(EventExtra eventExtra) {
		super.handleResponse(eventExtra);
		if (eventExtra != null && eventExtra.data != null && eventExtra.errCode == 0) {
			String jsonStr = (String) eventExtra.data;
			switch (eventExtra.resCode) {
			case 544:
				try {
					Msg_MBAPPFeeRsp rsp = JSON.parseObject(jsonStr, Msg_MBAPPFeeRsp.class);
					if (rsp != null) {
						Logger.debug("计算后的RMB 是"+rsp.money/100000+" 元");
						// The cast binds before the division, so the amount is truncated to whole
						// units: 1250000 becomes 12.
						moneyView.setText((int)rsp.money/100000 + "");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.error("json parser exception");
				}
				break;
			case 546:
				// Falls through to default, so the pay result is only logged.
				Logger.debug("pay ui 支付结果 = "+jsonStr);
			default:
				break;
			}
		} else {
			state = 6;
			refreshView();
		}
	}
}
