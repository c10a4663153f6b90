/*
 * Shows the outcome of a payment, using a MyPayInfo passed in the intent extra "MY_PAY_INFO".
 * initData reads that extra and then calls refreshView. onInitSuccessView inflates the result
 * layout and fills its rows according to payInfo.myPayType, so payInfo must be set before the view
 * is built. The confirm button posts an event chosen by the same type, may open OrderDetailUI for
 * some types, and always closes the screen.
 */
package com.pelvano.park.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.MyPayInfo;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.msg.appbean.OrderParks;
import com.pelvano.park.ui.order.OrderDetailUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.TimeFormatUtils;

/**
 * 支付结果页面
 */
public class PayResultUI extends BaseUI {

	/**
	 * These label views get their text per payment type, so a label's field name does not fix what
	 * it shows: for type 2221 carLabel reads "进场时长" and extraLabel names the vehicle.
	 */
	private TextView parkLabel;
	private TextView carLabel;
	private TextView timeLabel;
	private TextView extraLabel;
	/**
	 * Value views paired with the labels above; snValue can also be overwritten later through ok
	 * and fail.
	 */
	private TextView timeValue;
	private TextView snValue;
	private TextView parkNameValue;
	/**
	 * Description title and text, made visible only through setDesc.
	 */
	private TextView descTitle;
	private TextView descValue;
	
	/**
	 * Payment details read from the intent in initData; stays null if the extra is missing or
	 * cannot be read.
	 */
	private MyPayInfo payInfo;

	/**
	 * Inflates ui_pay_result and fills it through chained checks on payInfo.myPayType. It
	 * dereferences payInfo, so it relies on initData having stored a non-null value. A type that
	 * matches no branch keeps the layout's own texts and visibilities and shows no description.
	 */
	@Override
	protected View onInitSuccessView() {
		View view = View.inflate(PayResultUI.this, R.layout.ui_pay_result, null);
		// These row containers are toggled per branch: carSn is hidden for every handled type
		// except 2221, and parknameLayout is forced visible for types 2225 and 2221.
		View parknameLayout = view.findViewById(R.id.execute_command_car_num);
		View carSn = view.findViewById(R.id.pay_result_sn_layout);
		parkLabel = (TextView) view.findViewById(R.id.pay_result_label_park);
		timeLabel = (TextView) view.findViewById(R.id.pay_result_label_time);
		carLabel = (TextView) view.findViewById(R.id.pay_result_label_sn);
		extraLabel = (TextView) view.findViewById(R.id.pay_result_label_extra);
		parkNameValue = (TextView) view.findViewById(R.id.execute_command_park_name);
		timeValue = (TextView) view.findViewById(R.id.pay_result_value_time);
		snValue = (TextView) view.findViewById(R.id.pay_result_value_sn);
		snValue = (TextView) view.findViewById(R.id.pay_result_value_sn);
		descTitle = (TextView) view.findViewById(R.id.pay_result_desc_title);
		descValue = (TextView) view.findViewById(R.id.pay_result_desc_value);
		// Local only; the extra value row is filled for type 2225 (the phone) and type 2221 (the
		// vehicle sn).
		TextView phoneValue = (TextView) view.findViewById(R.id.pay_result_value_extra);
		view.findViewById(R.id.btn_ok).setOnClickListener(this);

		if (payInfo.myPayType == 2222) {
			carSn.setVisibility(View.GONE);
			parkLabel.setText("停车场");
			parkNameValue.setText(payInfo.parkName);
			timeLabel.setText("续费时长");
			// payInfo.s is substituted as the month count, e.g. an s of 3 gives "3个月"; the type
			// 2223 branch below differs only in its time label.
			timeValue.setText(String.format("%s个月", payInfo.s));
			carLabel.setText("车辆信息");
			snValue.setText(payInfo.sn);

		} else if (payInfo.myPayType == 2223) {
			carSn.setVisibility(View.GONE);
			parkLabel.setText("停车场");
			parkNameValue.setText(payInfo.parkName);
			timeLabel.setText("月卡时长");
			timeValue.setText(String.format("%s个月", payInfo.s));
			carLabel.setText("车辆信息");
			snValue.setText(payInfo.sn);
		} else if (payInfo.myPayType == 2224) {
			carSn.setVisibility(View.GONE);
			parkLabel.setText("停车场");
			parkNameValue.setText(payInfo.parkName);
			timeLabel.setText("预约时长");
			// The duration is derived from the start and end times by TimeFormatUtils.getParkTime;
			// the %s format only turns its result into a string.
			timeValue.setText(String.format("%s", TimeFormatUtils.getParkTime(payInfo.enable_time, payInfo.disable_time)));
			carLabel.setText("车辆信息");
			snValue.setText(payInfo.sn);
			setDesc("支付成功，预约中...",
					AppContext.getContext().getResources().getString(R.string.activity_ui_order_charge_detail_tips));

		} else if (payInfo.myPayType == 2225) {
			carSn.setVisibility(View.GONE);
			// Same as type 2224, plus the other party's phone in the extra row, a different
			// vehicle label and a different tip.
			parknameLayout.setVisibility(View.VISIBLE);
			parkLabel.setText("停车场");
			parkNameValue.setText(payInfo.parkName);
			timeLabel.setText("预约时长");
			timeValue.setText(String.format("%s", TimeFormatUtils.getParkTime(payInfo.enable_time, payInfo.disable_time)));
			carLabel.setText("被约人车辆信息");
			snValue.setText(payInfo.sn);
			phoneValue.setText(payInfo.phone);
			setDesc("支付成功，代约中...",
					AppContext.getContext().getResources().getString(R.string.activity_ui_order_charge_detail_tips6));
		} else if (2221 == payInfo.myPayType) {
			// Type 2221 uses the rows differently: the time row shows the entry time, the sn row
			// shows the span between enable_time and disable_time, and the extra row carries the
			// vehicle sn.
			parknameLayout.setVisibility(View.VISIBLE);
			parkNameValue.setText(payInfo.parkName);
			timeLabel.setText("进场时间");
			timeValue.setText(TimeFormatUtils.getAppointFormatDate(payInfo.enable_time));
			carLabel.setText("进场时长");
			snValue.setText(TimeFormatUtils.getTimeForStartAndEnd(payInfo.enable_time, payInfo.disable_time));
			// 车辆信息
			extraLabel.setText("车辆信息");
			phoneValue.setText(payInfo.sn);
			setDesc("支付成功，正在通知停车场...",
					AppContext.getContext().getResources().getString(R.string.activity_ui_order_charge_detail_tips5));

		} else if (payInfo.myPayType == 2226) {

			carSn.setVisibility(View.GONE);
			parkLabel.setText("停车场");
			parkNameValue.setText(payInfo.parkName);
			timeLabel.setText("续费时长");
			// Unlike the monthly branches the count is in hours, e.g. an s of 2 gives "2小时".
			timeValue.setText(String.format("%s", payInfo.s + "小时"));
			carLabel.setText("车辆信息");
			snValue.setText(payInfo.sn);
			setDesc("支付成功，续费中...",
					AppContext.getContext().getResources().getString(R.string.activity_ui_order_charge_detail_tips3));
		}
		return view;
	}

	/**
	 * Shows both description views and sets their text; called only from the branches for types
	 * 2224, 2225, 2221 and 2226.
	 */
	public void setDesc(String title, String value) {
		descTitle.setVisibility(View.VISIBLE);
		descValue.setVisibility(View.VISIBLE);
		descTitle.setText(title);
		descValue.setText(value);
	}

	/**
	 * Sets up the title bar, then loads payInfo and rebuilds the view. If the read fails or the
	 * extra is null, it returns before refreshView, so the payment rows are never filled.
	 */
	@Override
	public void initData() {
		titleText.setText(resources.getString(R.string.ui_title_pay_result));
		titleText.setTextColor(Color.WHITE);
		bottomText.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		try {

			payInfo = (MyPayInfo) intent.getSerializableExtra("MY_PAY_INFO");
		} catch (Exception e) {
			Logger.debug("intent   == null");
			return;
		}
		if (payInfo == null) {
			Logger.error("myPayInfo == null");
			return;
		}
		Logger.debug("myPayInfo :" + payInfo);

		refreshView();
	}
	

	/**
	 * Handles the confirm button. The event posted depends on the payment type, and every path
	 * through btn_ok ends in finish().
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// 退出当前界面
			if (payInfo.myPayType == 2222 || payInfo.myPayType == 2223) {
				// Types 2222 and 2223 post micard_changed and do nothing else before finishing.
				EventDispatcher.getInstance().post(EventType.micard_changed);

			} else if (payInfo.myPayType == 2224 || payInfo.myPayType == 2226 || 2225 == payInfo.myPayType) {

				// Types 2224, 2225 and 2226 post order_changed whether or not the detail screen is
				// opened; type 2221 and unknown types post no event.
				EventDispatcher.getInstance().post(EventType.order_changed);
				// 退出当前界面，并返回订单详情页面；
				if (!User.checkLogin(context, true)) {

					// Runs only when User.checkLogin(context, true) returns false. It builds an
					// OrderParks from the payment fields, mapping enable_time and disable_time to
					// in_time and out_time, and passes it as the "ORDER_KEY" extra.
					OrderParks model = new OrderParks();
					model.record_id = payInfo.id;
					model.vehicle_sn = payInfo.sn;
					model.park_name = payInfo.parkName;
					model.in_time = payInfo.enable_time;
					model.out_time = payInfo.disable_time;

					model.pay_state = 10;
					Intent intent = new Intent();
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setAction("OrderDetailUI pay result");
					intent.putExtra("ORDER_KEY", model);
					ActivityUtils.goToActivityFromRight2Left(context, OrderDetailUI.class, intent);
				}

			}
			// Closes the result screen on every confirm, after any navigation started above.
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * ok and fail both just replace the sn value text with the given string.
	 */
	public void ok(String sn) {
		snValue.setText(sn);
	}

	public void fail(String sn) {
		snValue.setText(sn);
	}

}
