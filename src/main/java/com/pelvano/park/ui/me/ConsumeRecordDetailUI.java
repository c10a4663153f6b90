/*
 * Shows the details of one trade record, which ConsumeRecordUI passes in under the ConsumeRecord
 * extra. initData copies the record's fields into public fields and sets state 4 without sending
 * any request. onInitSuccessView then looks up the views, and bindViews turns the fields into
 * texts.
 */
package com.pelvano.park.ui.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvano.park.R;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.ConsumeRecord;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.utils.TimeFormatUtils;

import java.text.DecimalFormat;

public class ConsumeRecordDetailUI extends BaseUI {

	public int state2;// 支付状态
	
	public int type ;
	public long time ;
	public long money ;	
	public int payType ;	
	public String vehicleSn ;
	public long payId ;
	public int payChannel; 	
	
	
	View divider;
	TextView amountText;
	TextView titleText2;
	TextView timeText;
	TextView payIdText;
	TextView channelText;
	TextView vehicleSnText;
	TextView   stateText;
	RelativeLayout channelLayout;
	
	public void ok(String message) {
	}
	public void fail(String message) {
	}
	
	
	@Override
	protected View onInitSuccessView() {
		View view = View.inflate(context, R.layout.fragment_consumerecorddetail, null);
		amountText=(TextView) view.findViewById(R.id.amount);
		titleText2=(TextView) view.findViewById(R.id.title);
		
		timeText=(TextView) view.findViewById(R.id.timemearu);
		payIdText=(TextView) view.findViewById(R.id.payidmearu);
		channelText=(TextView) view.findViewById(R.id.payChannel);
		vehicleSnText=(TextView) view.findViewById(R.id.vehicleSnText);
		
		stateText = (TextView) view.findViewById(R.id.stateText);
		divider=(View) view.findViewById(R.id.divider); 
		channelLayout=(RelativeLayout) view.findViewById(R.id.payChannelLayout);
		
		
		// bindViews reads the record fields, so they must already hold their values when this view
		// is built; with the default values of 0, neither the title nor the amount is set.
		bindViews();

		
		return view;
	}

	
	private void bindViews() {
		
		// Type 1 gets a plain title; type 2 gets a status suffix from state2 and a title chosen by
		// payType.
		if(type == 1){ //充值
			titleText2.setText("充值");
		}else if(type == 2){//缴费
			StringBuffer sb = new StringBuffer();
			// State2 values not listed leave the suffix empty; for example, state2 2 with payType
			// 1 gives 月卡费用 (已完成).
			switch(state2) {
			case 1:
				sb.append(" (未支付)"); break;
			case 2:
				sb.append(" (已完成)"); break;
			case 3:
				sb.append(" (支付失败)"); break;
			case 10:
				sb.append(" (处理中)"); break;
			}
			
			if(payType == 1){//缴月卡费用
				titleText2.setText("月卡费用" + sb.toString());
			}else if(payType == 2){//出场缴费
				titleText2.setText("出场缴费" + sb.toString());
			}else if(payType == 3){
				titleText2.setText("预约缴费" + sb.toString());
			}else{
				titleText2.setText("其他");
			}	
		}
		
		DecimalFormat df = new DecimalFormat("0.00");
		// money is divided by 100000 and shown with two decimals, so 250000 becomes +2.50; type 1
		// also hides the channel row.
		if(type == 1){
			amountText.setText("+" + df.format(money/100000.0f) );
			channelLayout.setVisibility(View.GONE);
		}else if(type == 2){
			amountText.setText("-" + df.format(money/100000.0f) );
		}
		timeText.setText(TimeFormatUtils.TimeStamp2Date(time, "yyyy年MM月dd日 HH时mm分"));
		payIdText.setText(String.valueOf(payId));
		
		// Channel values not listed leave channelText as it was inflated.
		if(payChannel == 1){
			channelText.setText("支付宝充值");
		}else if(payChannel == 2){
			channelText.setText("银联充值");
		}else if(payChannel == 3){
			channelText.setText("微信充值");			
		}else if(payChannel == 20){//易米钱包支付
			channelText.setText("易米钱包支付");					
		}
		vehicleSnText.setText(vehicleSn );
	}

	
	@Override
	public void initData() {
		super.initData();
		this.rightButton.setVisibility(View.GONE);
		this.titleText.setText(resources.getString(R.string.ConsumeRecordDetailUI_title));
		
		// The key matches the one ConsumeRecordUI puts on its intent; a null record leaves every
		// field at its default.
		ConsumeRecord record = (ConsumeRecord) this.getIntent().getExtras().get("ConsumeRecord");
		if(record != null) {
			this.type = record.getType();
			this.time = record.getTime();
			this.money = record.getMoney();
			this.payType = record.getPay_type();
			this.vehicleSn = record.getVehicle_sn();
			this.payId = record.getPay_id();
			this.payChannel = record.getPay_channel();
			this.state2 = record.getState();
		}

		// No request is needed, so the success state is shown at once.
		this.state = 4;
		this.refreshView();
	}

	
	@Override
	protected void handleResponse(EventExtra extra) {
		super.handleResponse(extra);
		if (extra != null && extra.data != null && extra.errCode == 0) {
			String json = (String) extra.data;
			
			int code = extra.resCode;
		}
	}

	
	
}
