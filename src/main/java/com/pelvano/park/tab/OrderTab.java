/*
 * Shows the user's reserve records in a pull-to-refresh list, using BaseTab's view states.
 * initData sets up the header and, on its first call only, sends request 533 through
 * requestReserveRecords. Pull-refresh, retry, order_changed events and a delayed task after login
 * send the same request. Each send sets requesting, and onReceivedMsg or onMsgTimeout use that
 * flag to move viewState to content (4), empty (3) or error (2). Logout posts a task that empties
 * the list, and tapping a row opens the order detail screen.
 */
package com.pelvano.park.tab;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.adapter.OrderParksAdapter;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetReserveRecordRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetReserveRecordReq;
import com.pelvano.park.handler.msg.appbean.OrderParks;
import com.pelvano.park.ui.order.OrderDetailUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.TimeFormatUtils;
import com.pelvano.park.utils.TimeUtil;
import com.pelvano.park.view.OnLoadListener;
import com.pelvano.park.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderTab extends BaseTab implements AdapterView.OnItemClickListener, OnLoadListener {

	private XListView listView;
	OrderParksAdapter adapter;
	/**
	 * The adapter holds this same list, so it is updated in place with clear and addAll rather
	 * than replaced.
	 */
	List<OrderParks> orders = new ArrayList<OrderParks>();
	/**
	 * Holds the time of the previous pull-refresh, used as the label on the next pull; empty until
	 * the first pull.
	 */
	private String lastRefreshTime = "";
	/**
	 * Zero means the initial load has not been sent yet. This also decides whether
	 * requestReserveRecords shows the loading state.
	 */
	private long firstLoadTime = 0;
	/**
	 * Set before each send and cleared when a response arrives; responses that arrive while it is
	 * false get only the base logging.
	 */
	boolean requesting = false;

	public OrderTab(Context context) {
		super(context);
	}

	@Override
	protected View onInitSuccessView(Context context) {
		Logger.debug(tabName, "onInitSuccessView");
		View rootView = View.inflate(context, R.layout.tab_content_view, null);
		listView = (XListView) rootView.findViewById(R.id.listView);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new OrderParksAdapter(context, orders);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		EventDispatcher.getInstance().register(EventType.order_changed, new OrderChangedListener(this));
		return rootView;
	}

	@Override
	protected String getEmptyText() {
		return "暂无预约记录";
	}

	@Override
	public void initData() {
		super.initData();
		Logger.debug(tabName, "initData");
		titleText.setTextColor(Color.WHITE);
		titleIcon.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		titleText.setText(context.getResources().getString(R.string.tab_name_order));

		int bgcolor = context.getResources().getColor(R.color.my_red_color);
		headerView.setBackgroundColor(bgcolor);

		User.checkLogin(context, true);
		// listView is null until the content view exists, so pull-refresh is only disabled for an
		// invalid user if the list was already built.
		if (listView != null) {
			if (!User.isUserValid()) {
				listView.setPullRefreshEnable(false);
			}
		}
		// requestReserveRecords runs before firstLoadTime is set, so this first request sees 0 and
		// shows the loading state; later initData calls send nothing.
		if (firstLoadTime == 0) {
			requestReserveRecords();
			firstLoadTime = TimeUtil.currentUTCSec();
		}
	}

	@Override
	public int[] getMyAttentionRequestMsgId() {
		return new int[] { 533 };
	}

	@Override
	public boolean isMyAttentioned(int msgID) {
		if (msgID == 533) {
			return true;

		}
		return false;
	}

	@Override
	public void onReceivedMsg(int msgID, EventExtra extra) {
		super.onReceivedMsg(msgID, extra);
		if (requesting) {
			requesting = false;
			if (null != listView) {
				listView.stopRefresh();
			}
			// A response counts only if data is non-null and errCode is 0, and data is then
			// treated as a JSON string; anything else leads to the error state.
			if (extra != null && extra.data != null && 0 == extra.errCode) {
				String jsonStr = null;
				jsonStr = (String) extra.data;
				switch (msgID) {

				case 533: {
					Logger.debug("预约停车 ：" + jsonStr);
					try {
						Msg_BMGetReserveRecordRsp msgBean = JSON.parseObject(jsonStr, Msg_BMGetReserveRecordRsp.class);
						if (msgBean != null) {
							List<OrderParks> parkList = msgBean.reserve_record;
							if (parkList != null && parkList.size() > 0) {
								// The state is set and applied synchronously before the list is
								// filled, because on the first success updateViewState is what
								// creates the adapter used just below.
								viewState = 4;
								updateViewState();
								orders.clear();
								orders.addAll(parkList);
								adapter.notifyDataSetChanged();
								Logger.debug(tabName, "adapter notifyDataSetChanged");
							} else {
								// A null or empty record list shows the empty state; a null parse
								// result leaves viewState unchanged.
								viewState = 3;
								scheduleViewUpdate();
							}
						}
					} catch (Exception e) {
						// A JSON parse failure shows the error state.
						viewState = 2;
						scheduleViewUpdate();
						Logger.error("json parser exception");
						e.printStackTrace();
					}
				}
					break;

				}
			} else {
				viewState = 2;
				scheduleViewUpdate();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onLogout() {
		super.onLogout();
		Logger.debug(tabName, "onLogout");
		AppContext.getMainHandler().post(new ClearOrdersTask(this));
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		requestReserveRecords();
	}

	/**
	 * Does nothing when there is no local user or the uid is 0. Only the very first load switches
	 * to the loading state; later reloads keep the current view until the response arrives.
	 */
	final void requestReserveRecords() {
		Logger.debug(tabName, "sendMsg");
		if (User.getLocalUser() != null && User.getLocalUser().uid != 0) {
			if (firstLoadTime == 0) {
				viewState = 1;
			}
			scheduleViewUpdate();
			Msg_MBGetReserveRecordReq req = new Msg_MBGetReserveRecordReq();
			req.user_id = User.getLocalUser().uid;
			MsgParams msg = MsgParams.getMsgParams(533, 80, JSON.toJSONString(req));
			Logger.debug("OrderTab 开始 发送 " + msg);
			requesting = true;
			MessageSender2.getInstance().reqMessage(msg);
		}
	}

	@Override
	protected void onMsgTimeout(EventExtra extra) {
		super.onMsgTimeout(extra);
		Logger.debug(tabName, "onMsgTimeout");
		// Switches to the error view only while a request is pending; requesting stays true here.
		if (requesting) {
			viewState = 2;
			scheduleViewUpdate();
		}
	}

	@Override
	public void onRefresh() {
		Logger.debug(tabName, "onRefresh");
		// The label shows when the previous pull happened; the first pull shows fixed text, and
		// the current time is then stored for the next pull.
		if (TextUtils.isEmpty(lastRefreshTime)) {
			listView.setRefreshTime("刚刚");
		} else {
			listView.setRefreshTime(this.lastRefreshTime);
		}
		lastRefreshTime = TimeFormatUtils.getCurrentFormatDate();
		
		Msg_MBGetReserveRecordReq req = new Msg_MBGetReserveRecordReq();
		req.user_id = User.getLocalUser().uid;
		MsgParams msg = MsgParams.getMsgParams(533,
				80, 
				JSON.toJSONString(req));
		
		Logger.debug("OrderTab req 获取预约列表 ： " + msg);
		requesting = true;
		requesting = true;
		MessageSender2.getInstance().reqMessage(msg);
	}

	@Override
	public void onLoadMore() {
		Logger.debug(tabName, "onLoadMore");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.debug(tabName, "onItemClick");
		// Positions are offset by one: position 0 is skipped, and position 1 maps to orders index
		// 0. The detail screen opens only when User.checkLogin returns false.
		if (position > 0) {
			final OrderParks bean = this.orders.get(position - 1);
			boolean gologin = User.checkLogin(this.context, true);
			if (!gologin) {
				Intent intent = new Intent();
				intent.putExtra("ORDER_KEY", bean);
				ActivityUtils.goToActivityFromRight2Left(this.context, OrderDetailUI.class, intent);
			}
		}
	}

	@Override
	protected void onLogin() {
		Logger.debug(tabName, "onLogin");
		super.onLogin();
		// Reload is delayed by 1000 ms after login.
		AppContext.getMainHandler().postDelayed(new LoginRefreshTask(this), 1000);

	}
}
