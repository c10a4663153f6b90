/*
 * Lists the user's parking records that have not yet exited and starts payment for the one tapped.
 * onResume and onRetry send the same record request and set state 1. handleResponse fills and
 * sorts records and moves state to 4 for data, 3 for an empty result or 2 for an error. A tap
 * passes the chosen record to gotoPay, which builds a MyPayInfo from it and opens PayUI.
 */
package com.pelvano.park.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.adapter.OutPayRecordAdapter;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.MyPayInfo;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Fee_parking_record;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetParkingRecordRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkingRecordReq;
import com.pelvano.park.handler.msg.appbean.ParkingRecords;
import com.pelvano.park.ui.PayUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OutPay01UI extends BaseUI implements AdapterView.OnItemClickListener {

	private ListView recordList;
	private OutPayRecordAdapter recordAdapter;
	/**
	 * The list is changed in place by handleResponse, and onItemClick indexes into it.
	 */
	private List<Fee_parking_record> records = new ArrayList<Fee_parking_record>();
	/**
	 * Passed to the adapter so it can reach this screen.
	 */
	protected OutPay01UI self = this;

	@Override
	protected View onInitSuccessView() {
		View view = View.inflate(context, R.layout.activity_out_pay_01, null);
		recordList = (ListView) view.findViewById(R.id.out_payment_list);

		recordAdapter = new OutPayRecordAdapter(self, records);
		recordList.setAdapter(recordAdapter);
		recordList.setOnItemClickListener(this);

		return view;
	}

	@Override
	public void exitFromLeft() {
		Logger.debug("OutPay01UI back");
		super.exitFromLeft();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The request is sent on every resume while checkLogin returns false, so the list reloads
		// each time the screen comes back.
		if (!User.checkLogin(context, true)) {
			Msg_MBGetParkingRecordReq obj = new Msg_MBGetParkingRecordReq();
			// onResume asks for up to 1000 rows starting at row 1, while onRetry asks for up to
			// 100.
			obj.row_count = 1000; // 数量上限
			obj.is_in_park = 1; // 是否在场
			obj.row_begin = 1; // 起始行号
			obj.user_id = User.getLocalUser().uid; // 用户ID

			// state 1 is drawn before the request goes out, so the screen changes before any reply
			// arrives.
			state = 1;
			refreshView();

			MsgParams params = MsgParams.getMsgParams(559,
					80, JSON.toJSONString(obj));
			Logger.debug("出场缴费 请求未出场车辆..." + params);
			MessageSender2.getInstance().reqMessage(params);
		}
	}

	@Override
	public void initData() {
		Logger.debug("***********************initData******************************");
		titleText.setText(resources.getString(R.string.out_pay_title));
		bottomText.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		updateViewState();
	}

	@Override
	protected void handleResponse(EventExtra extra) {// 解析
		// The superclass sees every reply first. Error replies then set state 2 whatever request
		// they belong to.
		super.handleResponse(extra);
		if (extra == null || extra.data == null || extra.errCode != 0) {
			state = 2;
			refreshView();
			return;
		}
		String json = (String) extra.data;
		switch (extra.resCode) {
		// Only response code 560 is handled here, and other codes leave the list and state as they
		// were.
		case 560:
			Logger.debug("出场缴费 请求未出场车辆响应, json =" + json);
			List<Fee_parking_record> fee_parking_record;
			try {
				Msg_BMGetParkingRecordRsp dataObj = JSON.parseObject(json,
						Msg_BMGetParkingRecordRsp.class);
				// A null parse result changes nothing, so the screen keeps whatever state it had
				// before, such as 1.
				if (dataObj != null) {
					fee_parking_record = dataObj.fee_parking_record;
					if ((null != fee_parking_record)
							&& (fee_parking_record.size() > 0)) {
						state = 4;
						refreshView();
						this.records.clear();
						this.records.addAll(fee_parking_record);
						// Sorting happens after the copy and before the notify, so the list and
						// the item positions in onItemClick follow the comparator's order.
						Collections.sort(this.records, new FeeRecordComparator(
								this));
						recordAdapter.notifyDataSetChanged();
					} else {
						// A null or empty record list gives state 3 and a toast, and the old
						// records stay in the list.
						state = 3;
						refreshView();
						ToastUtil.getToastUtilInstance().show(context,
								"没有车在场内！");
					}
				}

			} catch (Exception e) {
				Logger.error("json parser exception");
				e.printStackTrace();
				state = 2;
				refreshView();
				return;
			}
			break;
		}
	}

	public void gotoPay(Fee_parking_record entity) {

		Logger.debug("parking recrds =" + entity);
		if (entity == null) {
			Logger.error("ParkingRecords == null");
			ToastUtil.getToastUtilInstance()
					.show(context, "数据错误！");
			return;
		}

		// The payment page opens only when checkLogin returns false, the same test used before
		// loading.
		if (User.checkLogin(context, true)) {
			return;
		}

		ParkingRecords parkingRecords;
		// The entity must hold at least one parking record. The last one supplies the in time, the
		// out time and the parking id, and an empty list throws here.
		parkingRecords = entity.parking_records
				.get(entity.parking_records.size() - 1);
		Intent intent = new Intent();
		MyPayInfo payInfo = new MyPayInfo();
		payInfo.myPayType = 2221;
		payInfo.parkName = entity.park_name;                      //停车场名称;
		payInfo.payType = 2;                                                     //缴费类型
		payInfo.disable_time = parkingRecords.out_time;   //失效时间
		payInfo.enable_time = parkingRecords.in_time;        //生效时间
		payInfo.sn = entity.vehicle_sn;                           //车牌号码
		payInfo.park_id = entity.park_id;                       //停车场ID
		
		payInfo.id = parkingRecords.parking_id;            //泊车信息
		intent.putExtra("MY_PAY_INFO", payInfo);

		// The class is set on the intent and also passed to ActivityUtils along with it.
		intent.setClass(context, PayUI.class);
		ActivityUtils.goToActivityFromRight2Left(context, PayUI.class, intent);
	
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		if (!User.checkLogin(context, true)) {
			Msg_MBGetParkingRecordReq obj = new Msg_MBGetParkingRecordReq();
			obj.row_count = 100; // 数量上限
			obj.is_in_park = 1; // 是否在场
			obj.row_begin = 1; // 起始行号
			obj.user_id = User.getLocalUser().uid; // 用户ID

			state = 1;
			refreshView();

			MsgParams params = MsgParams.getMsgParams(559,
					80, JSON.toJSONString(obj));
			Logger.debug("出场缴费 请求未出场车辆..." + params);
			MessageSender2.getInstance().reqMessage(params);
			return;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.debug("outPayUI onItemClick position=" + position);
		// position comes straight from the list view and is used to index records, which holds the
		// sorted order after a successful response.
		Fee_parking_record entity = records.get(position);
		Logger.debug("" + entity);

		gotoPay(entity);
	}

	@Override
	public String showProgressDlgText() {
		return "暂无进场记录";
	}

}
