/*
 * Shows a paid-parking notification: park name, formatted amount, pay time and plate, all taken
 * from a serialized notification bean in the launch intent. The cancel button sends message 548
 * with an empty body and closes the screen. The detail button opens TravelHistoryDetailUI with the
 * same bean. Without a readable bean, the activity finishes in onCreate before any view is bound.
 */
package com.pelvano.park.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.base.SuperBaseUI;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.push.JpushContentMsg_Msg_BMParkPaidNotify;
import com.pelvano.park.helper.DialogHelper;
import com.pelvano.park.ui.me.TravelHistoryDetailUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.MoneyUtil;
import com.pelvano.park.utils.TimeFormatUtils;
import com.pelvano.park.utils.ToastUtil;

public class ChargeNotificationsUI extends SuperBaseUI implements OnClickListener {
	private TextView parkNameView, moneyView, payTimeView, vehicleSnView;
	private JpushContentMsg_Msg_BMParkPaidNotify notifyBean;
	private DialogHelper progressHelper;
	private boolean closing = false;

	public static Intent getStartActIntent(Context context, JpushContentMsg_Msg_BMParkPaidNotify notify) {

		Intent intent = new Intent(context, ChargeNotificationsUI.class);
		intent.putExtra("notify_key", notify);
		// If this screen is already in the task, CLEAR_TOP closes the activities above it instead
		// of adding another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before any content is set, so it comes before
		// super and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chargenotifications_main);
		progressHelper = new DialogHelper(ChargeNotificationsUI.this);
		try {
		    // A failed cast shows a toast and leaves notifyBean null, which the next check turns
		    // into finish.
		    notifyBean = (JpushContentMsg_Msg_BMParkPaidNotify) getIntent().getSerializableExtra("notify_key");
		} catch (Exception e1) {
		    ToastUtil.getToastUtilInstance().show(this, "获取停车记录失败！");
		}
		if (notifyBean == null) {
		    finish();
		    // The return is needed because the view code below dereferences notifyBean.
		    return;
		}
		
		parkNameView = (TextView) findViewById(R.id.charge_notifications_park_name);
		moneyView = (TextView) findViewById(R.id.charge_notifications_money);
		payTimeView = (TextView) findViewById(R.id.charge_notifications_time);
		vehicleSnView = (TextView) findViewById(R.id.charge_notifications_vehicle_sn);

		parkNameView.setText(notifyBean.park_name);
		moneyView.setText(String.valueOf(MoneyUtil.formatMoney(notifyBean.money)));
		// pay_time is formatted as year-month-day hour:minute.
		payTimeView.setText(TimeFormatUtils.TimeStamp2Date(notifyBean.pay_time, "yyyy-MM-dd HH:mm"));
		vehicleSnView.setText(notifyBean.vehicle_sn);

		findViewById(R.id.tv_btn_cancle).setOnClickListener(this);
		findViewById(R.id.tv_btn_detail).setOnClickListener(this);

		Logger.debug("出场缴费 JpushContentMsg_Msg_BMParkPaidNotify bean =" + notifyBean);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_btn_cancle) {
			
			// Cancel sends message 548 with an empty body before closing.
			MsgParams mp = MsgParams.getMsgParams(548, 80,
		            "");
		    MessageSender2.getInstance().reqMessage(mp);
			finish();
		} else if (v.getId() == R.id.tv_btn_detail) {
			Intent intent = new Intent();
			// The intent carries NEW_TASK, a default category and a custom action; the bean goes
			// under CHARGENOTIFICATIONSUI_KEY for the detail screen to read.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setAction("CHARGENOTIFICATIONSUI_ACTION");
			intent.putExtra("CHARGENOTIFICATIONSUI_KEY", notifyBean);
			Logger.debug("点击停车详情 jc= " + notifyBean);
			ActivityUtils.goToActivityFromRight2Left(this, TravelHistoryDetailUI.class, intent);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		// super already handles back; after that, a progress dialog that is still showing is
		// dismissed and finish is called again.
		super.onBackPressed();
		if (progressHelper != null && progressHelper.isShowing()) {
			progressHelper.dismissProgressDlg();
		}
		this.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping also dismisses a progress dialog that is still showing.
		if (progressHelper != null && progressHelper.isShowing()) {
			progressHelper.dismissProgressDlg();
		}
	}

}
