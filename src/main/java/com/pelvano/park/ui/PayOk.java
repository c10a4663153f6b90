/*
 * Shows the payment-complete screen and its return button. Both initData and the click handler
 * branch on getAction(), which returns null in this class. The outpayType and buyTtmpMicard
 * layouts and actions therefore take effect only if a subclass overrides it. Otherwise the
 * inflated layout is shown unchanged and the return button does nothing.
 */
package com.pelvano.park.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.ui.micard.MiCardDetailUI;
import com.pelvano.park.utils.ActivityUtils;

/**
 * 支付完成
 */
public class PayOk extends BaseUI {

	private TextView orderTitleView;
	private TextView enterTimeLabel;
	private TextView durationLabel;
	private TextView vehicleLabel;
	private TextView enterTimeView;
	private TextView durationView;
	private TextView vehicleView;
	private View vehicleRowLayout;
	private View timeRowLayout;
	private TextView exitTimeView;
	/**
	 * Set to a fixed 19:00 in initData and sent as the out_pay event data when returning.
	 */
	private String exitTime;
	
	// 支付类型
	enum ActionType {
		outpayType, // 离场支付完成
		buyTtmpMicard, // 购买临时米卡后的页面
		buyMonthlyCard; // 购买月卡后的页面
		
		@Override
		public String toString() {
			return this.name();
		}
	}

	@Override
	protected View onInitSuccessView() {
		View view = View.inflate(this, R.layout.ui_pay_ok, null);
		orderTitleView = (TextView) view.findViewById(R.id.pay_ok_first_tv_order_number);
		enterTimeLabel = (TextView) view.findViewById(R.id.pay_ok_first_tv_enter_time_label);
		durationLabel = (TextView) view.findViewById(R.id.pay_ok_first_tv_duration_label);
		vehicleLabel = (TextView) view.findViewById(R.id.pay_ok_first_tv_vehicle_label);
		enterTimeView = (TextView) view.findViewById(R.id.pay_ok_first_tv_enter_time);
		durationView = (TextView) view.findViewById(R.id.pay_ok_first_tv_duration);
		vehicleView = (TextView) view.findViewById(R.id.pay_ok_first_tv_vehicle);
		vehicleRowLayout = view.findViewById(R.id.pay_ok_first_vehicle);
		timeRowLayout = view.findViewById(R.id.pay_ok_first_time);
		exitTimeView = (TextView) view.findViewById(R.id.pay_ok_second_tv_exit_time);
		view.findViewById(R.id.pay_ok_btn_return).setOnClickListener(this);
		return view;
	}
	
	@Override
	public void initData() {
		titleText.setText(resources.getString(R.string.pay_result));
		titleText.setTextColor(Color.WHITE);
		bottomText.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		
		exitTime = "19:00";
		ActionType type = getAction();
		// buyMonthlyCard and null match neither branch, so the labels and rows stay as inflated.
		if (type == ActionType.outpayType) {
			enterTimeLabel.setText("进场时间");
			durationLabel.setText("停车时长");
			vehicleLabel.setText("车辆信息");
			timeRowLayout.setVisibility(View.VISIBLE);
			exitTimeView.setText(exitTime);
		} else if (type == ActionType.buyTtmpMicard) {
			durationLabel.setText("停车时长");
			vehicleLabel.setText("车辆信息");
			timeRowLayout.setVisibility(View.GONE);
			vehicleRowLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pay_ok_btn_return:
			ActionType action = getAction();
			if (action == ActionType.outpayType) {
				// Clears application state and finishes this screen, then posts out_pay with the
				// exit time, so listeners receive it after this screen has been asked to close.
				BaseApplication.clear();
				ActivityUtils.finishFromLeft2Right(this);
				
				EventExtra extra = new EventExtra();
				extra.data = exitTime;
				EventDispatcher.getInstance().post(EventType.out_pay, extra);
			} else if (action == ActionType.buyTtmpMicard) {
				// This path opens the card detail screen without finishing this one.
				ActivityUtils.goToActivityFromRight2Left(this, MiCardDetailUI.class);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns null here, so every getAction() comparison above is false unless a subclass
	 * overrides it.
	 */
	public ActionType getAction() {
		return null;
	}
}
