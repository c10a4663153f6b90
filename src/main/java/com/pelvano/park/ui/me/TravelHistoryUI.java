/*
 * Lists the user's parking trips 15 rows at a time in a pull-to-refresh XListView, and opens
 * TravelHistoryDetailUI for a tapped trip. loadHistory, onRefresh and onLoadMore send the same
 * record request, differing in row_begin and the loadingMore flag. The 560 branch of
 * handleResponse then either replaces or extends records and stores total_count. isOpenLoadMore
 * compares records.size() to totalCount to decide whether pulling up can load more. A retry,
 * onDelHistory and the del_his_ok event each restart from the first row.
 */
package com.pelvano.park.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.adapter.FeeParkingRecordAdapter;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Fee_parking_record;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetParkingRecordRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkingRecordReq;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.ToastUtil;
import com.pelvano.park.utils.TimeFormatUtils;
import com.pelvano.park.view.OnLoadListener;
import com.pelvano.park.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *@描述: 行程足迹
 */
public class TravelHistoryUI extends BaseUI implements AdapterView.OnItemClickListener, OnLoadListener {
	private XListView listView;
	/**
	 * Shared with FeeParkingRecordAdapter by reference, so it is only cleared and extended in
	 * place before notifyDataSetChanged.
	 */
	private List<Fee_parking_record> records = new ArrayList<Fee_parking_record>();

	/**
	 * Used as row_begin, not as a page number: it starts at 1 and onLoadMore adds 15, giving 1,
	 * 16, 31, matching row_count 15.
	 */
	public int pageIndex = 1;
	private FeeParkingRecordAdapter adapter;
	private int totalCount;

	/**
	 * Empty until the first pull refresh, which shows 刚刚. Each later refresh shows the time stored
	 * by the previous one.
	 */
	private String lastRefreshTime = "";

	/**
	 * Decides in the 560 handler whether a page is appended (true) or replaces the list. onRefresh
	 * and loadHistory clear it.
	 */
	private boolean loadingMore = false;

	@Override
	protected String getEmptyText() {
		return "暂无足迹记录";
	}

	@Override
	protected int getEmptyImage() {
		return R.drawable.icon_travel_history;
	}

	@Override
	protected View onInitSuccessView() {

		View content = View.inflate(context, R.layout.layout_xlistview, null);
		listView = (XListView) content.findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new FeeParkingRecordAdapter(this, records);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// When records.size() is not below totalCount, as before anything is loaded, load-more
		// starts disabled.
		isOpenLoadMore();
		return content;
	}

	@Override
	protected void onDelHistory() {
		super.onDelHistory();
		Logger.d("history onDelHistory ");
		loadHistory();
	}

	@Override
	public void initData() {
		rightButton.setVisibility(View.GONE);
		bottomText.setVisibility(View.GONE);
		titleText.setText(resources.getString(R.string.travelhistory));
		records.clear();

		loadHistory();

	}

	@Override
	protected void handleMsgTimeout(EventExtra extra) {
		super.handleMsgTimeout(extra);
		state = 2;
		refreshView();

	}

	protected void loadHistory() {
		// Returns early when User.checkLogin reports true. It resets to the first 15 rows in
		// replacing mode and sets state 1 before sending; handleResponse or handleMsgTimeout
		// changes the state afterwards.
		if (User.checkLogin(context, true)) {
			return;
		}
		loadingMore = false;
		pageIndex = 1;
		Msg_MBGetParkingRecordReq requset = new Msg_MBGetParkingRecordReq();
		requset.user_id = User.getLocalUser().uid;
		requset.row_begin = pageIndex;
		requset.row_count = 15;
		requset.is_in_park = 2;
		MsgParams params = MsgParams.getMsgParams(
				559,
				80, JSON.toJSONString(requset));
		Logger.d("行程足迹开始请求：params =" + params);

		state = 1;
		refreshView();
		MessageSender2.getInstance().reqMessage(params);
	}

	/**
	 * 点击列表进入详情
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long l) {

		// Position 0 is not a record row, so a position of 1 or more maps to records index
		// position - 1. The record goes under PARKINGRECORDS_KEY, which
		// TravelHistoryDetailUI.initData reads.
		if (position <= 0) {
			return;
		}
		Fee_parking_record pr = records.get(position - 1);
		Intent intent = new Intent();
		intent.putExtra("PARKINGRECORDS_KEY", pr);

		ActivityUtils.goToActivityFromRight2Left(this,
				TravelHistoryDetailUI.class, intent);
	}

	/**
	 * 刷新页面
	 */
	@Override
	protected void handleEvent(EventType eventType, EventExtra extra) {
		super.handleEvent(eventType, extra);
		// del_his_ok is posted by TravelHistoryDetailUI after a delete reply.
		if (eventType == EventType.del_his_ok) {
			loadHistory();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		loadingMore = false;
		// Unlike loadHistory, this checks no login and leaves state unchanged. Pull-load stays off
		// until isOpenLoadMore runs after the reply.
		if (TextUtils.isEmpty(lastRefreshTime)) {
			listView.setRefreshTime("刚刚");
		} else {
			listView.setRefreshTime(lastRefreshTime);
		}
		listView.setPullLoadEnable(false);

		lastRefreshTime = TimeFormatUtils.getCurrentFormatDate();
		pageIndex = 1;
		Msg_MBGetParkingRecordReq requset = new Msg_MBGetParkingRecordReq();
		requset.user_id = User.getLocalUser().uid;
		requset.row_begin = pageIndex;
		requset.row_count = 15;
		requset.is_in_park = 2;
		MsgParams params = MsgParams.getMsgParams(
				559,
				80, JSON.toJSONString(requset));
		Logger.d("行程足迹开始请求：params =" + params);

		MessageSender2.getInstance().reqMessage(params);

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		loadingMore = true;
		Logger.d("总记录 ：" + totalCount);
		Logger.d("已经加载 ：" + records.size());
		// Requests more only while fewer rows are held than total_count. With a total of 20 and 15
		// held it sends row_begin 16; at 20 held the toast shows and load-more is turned off.
		if (totalCount > records.size()) {
			pageIndex += 15;
			Msg_MBGetParkingRecordReq requset = new Msg_MBGetParkingRecordReq();
			requset.user_id = User.getLocalUser().uid;
			requset.row_begin = pageIndex;
			requset.row_count = 15;
			requset.is_in_park = 2;
			MsgParams params = MsgParams.getMsgParams(
					559,
					80, JSON.toJSONString(requset));
			Logger.d("行程足迹加载更多：params =" + params);
			MessageSender2.getInstance().reqMessage(params);
		} else {
			listView.stopLoadMore();
			ToastUtil.getToastUtilInstance().show(context, "没有更多了!");
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * 消息响应
	 */
	@Override
	protected void handleResponse(EventExtra extra) {
		super.handleResponse(extra);
		// Replies with other codes are ignored, and a 560 reply stops the refresh indicator
		// whatever its outcome.
		if (extra != null && extra.resCode != 560)
			return;
		if (listView != null)
			listView.stopRefresh();

		if (extra != null && extra.data != null && extra.errCode == 0) {
			String json = (String) extra.data;

			switch (extra.resCode) {
			case 560:
				try {
					if ("".equals(json)) {
						state = 3;
						refreshView();
						break;
					}
					// 行程 足迹响应
					Logger.d("行程 足迹响应  json =" + json);
					Msg_BMGetParkingRecordRsp bean = JSON.parseObject(json,
							Msg_BMGetParkingRecordRsp.class);
					totalCount = bean.total_count;
					Logger.d("行程足迹响应响应 ：bean=" + bean);

					Logger.d("一共有多少个条足迹？ total_count =" + bean.total_count);

					// An empty page keeps what is already listed (state 4) and sets 3 only when
					// nothing has been loaded.
					if (bean.fee_parking_record.size() <= 0) {
						if (records.size() == 0) {
							state = 3;
						} else {
							state = 4;
						}
						refreshView();
					} else {
						// Only a load-more reply appends; any other reply replaces the list.
						if (!loadingMore) {
							records.clear();
						}
						Logger.d("行程足迹实际上有多少条 ？size== "
								+ bean.fee_parking_record.size());
						records.addAll(bean.fee_parking_record);
						totalCount = bean.total_count;
						state = 4;
						updateViewState(); // the list is told of its rows below, so it is built now
						adapter.notifyDataSetChanged();
					}
					isOpenLoadMore();
				} catch (Exception e) {
					// When parsing fails, total_count is read again with org.json. A nonzero count
					// sets state 2, while 0 or an unreadable value sets 3.
					int total_count = 0;
					try {
						JSONObject object = new JSONObject(json);
						total_count = object.getInt("total_count");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					if (total_count != 0) {
						state = 2;
					} else {
						state = 3;
					}
					refreshView();
					Logger.e("json 解析失败 ");
					e.printStackTrace();
				}
				break;
			}
		} else {
			// Failed or data-less replies set state 2, the same as a timeout.
			state = 2;
			refreshView();
			Logger.e("========data====null");
		}
	}

	/**
	 * 是否开启loaeMore功能
	 */
	public void isOpenLoadMore() {
		// With 15 of 40 rows loaded pull-load is enabled; with 40 of 40 it is disabled.
		if (records.size() < totalCount) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		loadHistory();
	}

}
