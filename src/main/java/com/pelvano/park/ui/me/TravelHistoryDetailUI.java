/*
 * Shows one parking trip: a header with park name, address, summed parking time, reservation
 * window, parking fee, paid amount and coupon amount, above a list of the trip's parking segments.
 * The trip either arrives as a Fee_parking_record extra from the trip list, or, when opened with
 * CHARGENOTIFICATIONSUI_ACTION, is fetched by sendMsg using a paid notification's record_id and
 * vehicle_sn and applied in the 560 branch of handleResponse. Both paths fill feeParkingRecord and
 * the parkingRecords list the adapter renders, and setData copies feeParkingRecord into the
 * header. The bottom action sends one delete request covering every segment. On the 562 reply it
 * posts del_his_ok, which the trip list reloads on, and closes this screen.
 */
package com.pelvano.park.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.adapter.ParkingRecordsAdapter;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Fee_parking_record;
import com.pelvano.park.handler.msg.appbean.Fee_records;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetParkingRecordRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBDelParkingRecordReq;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkingRecordReq;
import com.pelvano.park.handler.msg.appbean.ParkingRecords;
import com.pelvano.park.handler.msg.appbean.ParkingRecordss;
import com.pelvano.park.handler.msg.appbean.Parks;
import com.pelvano.park.handler.msg.push.JpushContentMsg_Msg_BMParkPaidNotify;
import com.pelvano.park.ui.ParkingDetailUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.TimeFormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TravelHistoryDetailUI extends BaseUI {
	/** 当前一行程展示数据 */
	private Fee_parking_record feeParkingRecord;
	/** 行程ListView中的数据 */
	private List<ParkingRecords> parkingRecords = new ArrayList<ParkingRecords>();

	private ListView listView;
	private ParkingRecordsAdapter adapter;
	/** 停车场 */
	private TextView tvParkName, tvParkAddress;
	/** 行程总时间 等于所有分段停车时间总和 */
	private TextView tvParkTime;
	/** 预约时间：分区块隐藏 */
	private View reserveLayout;
	/** 预约时间 */
	private TextView tvReserveTime;
	/** 停车费用 */
	private TextView tvTotalMoney;
	/** 实付款 */
	private TextView tvPayMoney;
	private TextView tvCouponMoney;
	/** 支付成功 通知 */
	private JpushContentMsg_Msg_BMParkPaidNotify paidNotify = null;

	@Override
	protected View onInitSuccessView() {

		// The header holds the summary fields and is added before setAdapter. setData runs last,
		// so the header TextViews exist when it writes them.
		View content = View.inflate(context, R.layout.layout_listview, null);
		listView = (ListView) content.findViewById(R.id.listview);
		View view = View.inflate(context, R.layout.travel_historydetail_head,
				null);
		view.findViewById(R.id.traveldetail_bar).setOnClickListener(this);
		view.findViewById(R.id.travel_myfeedback).setOnClickListener(
				this);

		tvTotalMoney = (TextView) view
				.findViewById(R.id.traveldetail_parkmoney);
		reserveLayout = view.findViewById(R.id.traveldetial_predivide);
		tvReserveTime = (TextView) view
				.findViewById(R.id.traveldetial_predividetext);
		tvParkName = (TextView) view.findViewById(R.id.traveldetail_parkname);
		tvParkAddress = (TextView) view
				.findViewById(R.id.traveldetail_parkposition);
		tvPayMoney = (TextView) view.findViewById(R.id.traveldetail_money);
		tvCouponMoney = (TextView) view.findViewById(R.id.traveldetail_coupon);
		tvParkTime = (TextView) view.findViewById(R.id.traveldetail_parktime);
		listView.addHeaderView(view);
		adapter = new ParkingRecordsAdapter(context, parkingRecords);
		listView.setAdapter(adapter);

		setData();
		return content;
	}

	public void setData() {
		// Covers a view built before any record is set, as on the notification path before the
		// fetch replies; the header then keeps its inflated contents.
		if (feeParkingRecord == null) {
			Logger.e("ParkingRecords == null");
			return;
		}
		// Only a nonzero reserve_id shows the reservation block. It is never hidden here, so
		// otherwise it stays as the layout declares it.
		if (feeParkingRecord.reserve_id != 0) {
			reserveLayout.setVisibility(View.VISIBLE);
			tvReserveTime.setText(TimeFormatUtils.getTimeForStartAndEnd(
					feeParkingRecord.reserve_in_time,
					feeParkingRecord.reserve_out_time));
		}
		String parkName = feeParkingRecord.park_name;
		if (parkName == null)
			parkName = "未知";
		tvParkName.setText(parkName);
		String parkAddress = feeParkingRecord.address;
		if (parkAddress == null)
			parkAddress = "未知";
		tvParkTime.setText(getParkTimeText());
		tvParkAddress.setText(parkAddress);
		tvTotalMoney.setText(getTotalMoney());
		tvPayMoney.setText(getPayTotalMoney());
		tvCouponMoney.setText(getCouponMoney());
	}

	@Override
	public void initData() {
		super.initData();
		bottomText.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		titleText.setText(resources.getString(R.string.travelhistory));
		bottomText.setText(resources.getString(R.string.deletetravelhistory));
		try {
			// Any failure in either path is caught and only logged, such as a missing
			// PARKINGRECORDS_KEY extra leaving feeParkingRecord null for the field access below.
			String action = intent.getAction();
			if ("CHARGENOTIFICATIONSUI_ACTION".equals(action)) {
				// 单点足迹 付费订单 支付成功通知 调用
				paidNotify = (JpushContentMsg_Msg_BMParkPaidNotify) intent
						.getSerializableExtra("CHARGENOTIFICATIONSUI_KEY");
				Logger.d("单条足迹 parking_id =" + paidNotify);
				sendMsg();
			} else {
				feeParkingRecord = (Fee_parking_record) intent
						.getSerializableExtra("PARKINGRECORDS_KEY");
				parkingRecords.clear();
				parkingRecords.add(new ParkingRecords());
				parkingRecords.addAll(feeParkingRecord.parking_records);
				Logger.d("tra his  de  pr =" + feeParkingRecord);
				// The record and the list are filled before refreshView, so any setData call from
				// onInitSuccessView sees them.
				state = 4;
				refreshView();
			}
		} catch (Exception e) {
			Logger.e("intent 有问题");
		}
	}

	public void sendMsg() {

		// Asks for exactly one row (row_begin 1, row_count 1) matching the notified record_id and
		// vehicle_sn. is_in_park 2 matches the trip list's requests, and the reply is applied in
		// the 560 branch of handleResponse.
		Msg_MBGetParkingRecordReq requset = new Msg_MBGetParkingRecordReq();
		requset.user_id = User.getLocalUser().uid;
		requset.row_begin = 1;
		requset.row_count = 1;
		requset.is_in_park = 2;
		requset.parking_id = paidNotify.record_id;
		requset.vehicle_sn = paidNotify.vehicle_sn;
		MsgParams params = MsgParams.getMsgParams(
				559,
				80, JSON.toJSONString(requset));
		Logger.d("行程足迹开始请求单条数据：params =" + params);
		state = 5;
		refreshView();
		MessageSender2.getInstance().reqMessage(params);
	}

	private String getParkTimeText() {
		List<ParkingRecords> parkingRecords = feeParkingRecord.parking_records;
		// Returns "--" when there are no segments; otherwise it sums each segment's minutes.
		// Example: spans of 3600 and 1800 give 60 + 30 = 90 minutes, shown as 1小时30分钟.
		if (parkingRecords == null || parkingRecords.size() == 0) {
			Logger.e("getParkTime  parkingRecords == null || parkingRecords.size() == 0");
			return "--";
		}
		try {
			boolean hasInvalid = false;
			int totalMinute = 0;
			for (ParkingRecords pr : parkingRecords) {
				// A single segment with in_time or out_time of 1 or less makes the whole total
				// "--" instead of being skipped.
				if (pr.out_time <= 1 || pr.in_time <= 1) {
					hasInvalid = true;
					break;
				} else {
					totalMinute += minutesBetween(pr.in_time, pr.out_time);
				}
			}
			if (hasInvalid)
				return "--";
			else
				return formatParkTime(totalMinute);
		} catch (Exception e) {
			e.printStackTrace();
			return "--";
		}
	}

	/**
	 * 总停车时间（分钟）格式化为 x小时y分钟
	 */
	private String formatParkTime(int totalMiute) {
		Logger.d("***getParkTimeHour  totalMiute =" + totalMiute);
		// Splits minutes into whole hours plus a remainder. For a multiple of 60 the first loop
		// counts the hours, so 120 gives 2小时. Otherwise the second loop counts them, so 150 gives
		// hour 2 with remainder 30, shown as 2小时30分钟. Under 60 only minutes are shown: 45 gives
		// 45分钟 and 0 gives 0分钟.
		if (totalMiute >= 60) {
			boolean isHour = false;
			int hour = 0;
			while (true) {
				if (totalMiute % 60 == 0) {
					isHour = true;
					Logger.d("***getParkTimeHour  totalMiute =" + totalMiute);
					hour++;
					Logger.d("***getParkTimeHour  hour =" + hour);
					totalMiute -= 60;
					if (totalMiute < 60)
						break;
				} else {
					break;
				}

			}
			if (isHour) {
				String s = hour + "小时";
				if (totalMiute > 0)
					s += totalMiute + "分钟";
				Logger.d("***getParkTimeHour  s =" + s);
				return s;
			}
			while (true) {

				if (totalMiute % 60 != 0) {
					hour++;
					totalMiute -= 60;
					if (totalMiute < 60)
						break;
				} else {
					break;
				}
			}
			{
				String s = hour + "小时";
				if (totalMiute > 0)
					s += totalMiute + "分钟";
				Logger.d("***getParkTimeHour  s =" + s);
				return s;
			}
		} else {
			String s = totalMiute + "分钟";
			return s;
		}
	}

	private int minutesBetween(long startTime, long endTime) {
		long mms = endTime - startTime;
		// The cast applies to mms before the division, and the division truncates: a difference of
		// 5399 gives 89.
		return (int) mms / 60;
	}

	/**
	 * 停车费用
	 * 
	 * @return
	 */
	public String getTotalMoney() {
		// Sums pay_money over the trip's segments. An absent list, an empty list and a zero sum
		// all end up as 0.00元.
		List<ParkingRecords> parkingrecords = feeParkingRecord.parking_records;
		String money = "0.00元";
		if (parkingrecords != null && parkingrecords.size() != 0) {
			int totalMoney = 0;
			for (ParkingRecords pr : parkingrecords) {
				totalMoney += pr.pay_money;
			}
			money = formatMoney(totalMoney);
		}
		return money;
	}

	public String formatMoney(double money) {
		// Values of 0 or less print as 0.00元. Others are divided by 100000 and formatted with
		// grouping and at most two decimals, with no trailing zeros: 250000 gives 2.5元 and
		// 150000000 gives 1,500元.
		if (money <= 0) {
			Logger.e("money <= 0 ");
			return "0.00元";
		}
		DecimalFormat format = new DecimalFormat("#,###.##");
		String formart = format.format((double) money / 100000);

		return formart + "元";
	}

	/**
	 * 实际付款
	 * 
	 * @return
	 */
	public String getPayTotalMoney() {
		// Counts the money of fee records with pay_type 2 or 3 only. Example: {pay_type 2, money
		// 300000, coupon_money 100000} and {pay_type 1, money 50000, coupon_money 0} give 3元 here,
		// while getCouponMoney gives 1.5元.
		List<Fee_records> feeRecords = feeParkingRecord.fee_records;
		if (feeRecords == null || feeRecords.size() == 0) {
			return "0.00元";
		}
		int payTotalMoney = 0;
		for (Fee_records fr : feeRecords) {
			if (fr.pay_type == 2 || fr.pay_type == 3) {
				payTotalMoney += fr.money;
			}
		}
		return formatMoney(payTotalMoney);
	}

	/**
	 * 优惠券
	 * 
	 * @return
	 */
	public String getCouponMoney() {
		// Adds money only for pay_types other than 2 and 3, but adds coupon_money for every
		// record, including those getPayTotalMoney also reads.
		List<Fee_records> feeRecord = feeParkingRecord.fee_records;
		if (feeRecord == null || feeRecord.size() == 0) {
			return "0.00元";
		}
		String couponMoney = "0.00元";
		int totalMoney = 0;
		for (Fee_records fr : feeRecord) {
			long money = fr.money;
			if (fr.pay_type != 2 && fr.pay_type != 3) {
				totalMoney += money;
			}
			totalMoney += fr.coupon_money;
		}
		if (totalMoney > 0) {
			couponMoney = formatMoney(totalMoney);
		}
		return couponMoney;
	}

	@Override
	protected void onActionClick(View v) {
		super.onActionClick(v);
		// Returns early when User.checkLogin reports true or when no record is loaded.
		if (User.checkLogin(context, true)) {
			return;
		}
		if (feeParkingRecord == null || feeParkingRecord.parking_records == null) {
			return;
		}
		// One ParkingRecordss per segment, each carrying the trip's park_id, so the request names
		// the whole trip; the 562 reply is handled in handleResponse.
		Msg_MBDelParkingRecordReq requset = new Msg_MBDelParkingRecordReq();
		requset.user_id = User.getLocalUser().uid;
		List<ParkingRecordss> list = new ArrayList<ParkingRecordss>();
		for (ParkingRecords pr : feeParkingRecord.parking_records) {
			ParkingRecordss prs = new ParkingRecordss();
			prs.park_id = feeParkingRecord.park_id;
			prs.parking_id = pr.parking_id;
			list.add(prs);
		}
		requset.parking_records = list;// 行程足迹ID
		MsgParams params = MsgParams.getMsgParams(
				561,
				80, JSON.toJSONString(requset));
		Logger.d("删除足迹请求 开始：" + params);
		MessageSender2.getInstance().reqMessage(params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The back control opens FeedbackUI with the same action and category as travel_myfeedback
		// below, after BaseUI has handled the click.
		if (v.getId() == R.id.top_back) {
			Intent intent = new Intent();
			intent.setAction("action_travelhistory_detail");
			intent.addCategory("android.intent.category.DEFAULT");
			ActivityUtils.goToActivityFromRight2Left(this, FeedbackUI.class,
					intent);
		} else if (v.getId() == R.id.traveldetail_bar) {
			// Only name and park_id are filled in the Parks handed to ParkingDetailUI.
			Parks park = new Parks();
			park.name = feeParkingRecord.park_name;
			park.park_id = feeParkingRecord.park_id;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("PARK_KEY", park);
			intent.putExtras(bundle);
			ActivityUtils.goToActivityFromRight2Left(context,
					ParkingDetailUI.class, intent);
		} else if (v.getId() == R.id.travel_myfeedback) {
			Intent intent = new Intent();
			intent.setAction("action_travelhistory_detail");
			intent.addCategory("android.intent.category.DEFAULT");
			ActivityUtils.goToActivityFromRight2Left(context,
					FeedbackUI.class, intent);
		}
	}

	@Override
	protected void handleResponse(EventExtra extra) {
		super.handleResponse(extra);
		// Only successful replies with data reach the switch. A failed or data-less 560 reply goes
		// to the else branch, which shows the same failure toast.
		if (extra != null && extra.data != null && extra.errCode == 0) {
			String json = (String) extra.data;

			switch (extra.resCode) {
			case 560:
				// 行程足迹 请求详情响应

				try {
					// The failure and success paths here all set state 6; success then moves on to
					// 4.
					if ("".equals(json)) {
						state = 6;
						refreshView();
						ToastUtil.getToastUtilInstance().show(this,
								"获取停车详情失败");
						Logger.e("if (\"\".equals(json))");
						break;
					}

					state = 6;
					refreshView();
					Logger.d("行程 足迹响应  json =" + json);
					Msg_BMGetParkingRecordRsp bean = JSON.parseObject(json,
							Msg_BMGetParkingRecordRsp.class);
					Logger.d("一共有多少个条足迹？ total_count =" + bean.total_count);

					// Only the first returned record is used, since sendMsg asked for one row.
					if (bean.fee_parking_record.size() <= 0) {
						ToastUtil.getToastUtilInstance().show(this,
								"获取停车详情失败");
						Logger.e("if (bean.fee_parking_record.size() <= 0)");
						break;
					}
					List<Fee_parking_record> fpr = bean.fee_parking_record;
					Logger.d("行程足迹实际上有多少条 ？size== " + fpr.size());
					feeParkingRecord = bean.fee_parking_record.get(0);

					state = 4;
					updateViewState(); // the list is told of its rows below, so it is built now
					// Refilled the same way as in initData: a blank entry first, then the
					// segments.
					parkingRecords.clear();
					parkingRecords.add(new ParkingRecords());
					parkingRecords.addAll(feeParkingRecord.parking_records);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {

					ToastUtil.getToastUtilInstance().show(this, "获取停车详情失败");
					Logger.e("json 解析失败 ");
					e.printStackTrace();
				}
				break;

			case 562:
				// 删除行程足迹响应
				Logger.d("删除足迹响应：json=" + json);
				ToastUtil.getToastUtilInstance().show(this.context, "删除成功");
				// TravelHistoryUI.handleEvent reloads its list on del_his_ok. finish runs after
				// the post, so this screen closes once the list is told.
				EventDispatcher.getInstance().post(EventType.del_his_ok);
				finish();
				break;
			}

		} else if (extra.resCode == 560) {
			state = 6;
			refreshView();
			ToastUtil.getToastUtilInstance().show(this, "获取停车详情失败");
			Logger.e("(extra.resCode ==ID.MsgCmd.Msg_BMDelParkingRecordRsp)");

		}
	}

	@Override
	protected void handleMsgTimeout(EventExtra extra) {
		super.handleMsgTimeout(extra);
		// A timeout sets the same state 6 as a failed fetch.
		state = 6;
		refreshView();
	}

	/** 成功 */
	public void ok(final String s) {
		Logger.d("=======ok(final String s)======");
		AppContext.getMainHandler().post(new TravelHistoryNoopRunnable(this));
	}

	/** 失败 */
	public void fail(String s) {
		Logger.d("==========fail(String s)==========");
	}

}
