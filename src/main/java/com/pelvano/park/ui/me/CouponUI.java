/*
 * Shows the logged-in user's coupons in a pull-to-refresh list. When the screen is opened with the
 * for-result action, it returns the tapped coupon to the caller. initData, every pull-to-refresh
 * and onRetry call getCounponData, which updates the inherited state field and sends a JSON
 * request through MessageSender2. handleResponse parses the reply with resCode 552 into the shared
 * coupons list that CouponAdapter draws, and refreshView switches the screen according to state.
 */
package com.pelvano.park.ui.me;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.adapter.CouponAdapter;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Coupon;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetCouponDataRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetCouponDataReq;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.TimeFormatUtils;
import com.pelvano.park.view.XListView;
import com.pelvano.park.view.OnLoadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券界面
 * 
 */
public class CouponUI extends BaseUI implements AdapterView.OnItemClickListener, OnLoadListener {
	private int loadState = 0;
	/**
	 * This is the same list instance given to CouponAdapter in onInitSuccessView; the shown code
	 * only clears and refills it in place, so the adapter keeps seeing current data.
	 */
	private List<Coupon> coupons = new ArrayList<Coupon>();
	private XListView listView;
	private CouponAdapter couponAdapter;
	/**
	 * Empty until the first pull; after that it holds the time of the previous pull, which
	 * onRefresh shows as the refresh time.
	 */
	private String lastRefreshDate = "";

	@Override
	protected String getEmptyText() {
		return "暂无优惠券";
	}

	@Override
	protected void handleMsgTimeout(EventExtra extra) {
		super.handleMsgTimeout(extra);
		state = 2;
		refreshView();
	}

	@Override
	protected int getEmptyImage() {
		return R.drawable.icon_empty_coupon;
	}

	@Override
	protected View onInitSuccessView() {
		View view = View.inflate(context, R.layout.ui_coupon, null);
		listView = (XListView) view.findViewById(R.id.lv_listview);
		// Load-more is off (onLoadMore is empty), so only the pull-down gesture triggers a reload.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		couponAdapter = new CouponAdapter(context, coupons);
		listView.setAdapter(couponAdapter);
		// Taps are only handled in for-result mode; in normal browsing a tap does nothing.
		if (isStartedForResult()) {
			listView.setOnItemClickListener(this);
		}

		return view;
	}

	@Override
	public void initData() {
		rightButton.setVisibility(View.GONE);
		bottomText.setVisibility(View.GONE);
		titleText.setText(resources.getString(R.string.coupon));
		updateViewState();
		getCounponData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header
		Coupon coupon = coupons.get(position - 1);
		// Tapping the first coupon gives position 1 and index 0. The coupon goes back under the
		// key "extra coupon", and the activity then finishes.
		setResult(RESULT_OK, new Intent().putExtra("extra coupon", coupon));
		ActivityUtils.finishActivity(this);
	}

	@Override
	public void onRefresh() {
		if (TextUtils.isEmpty(lastRefreshDate)) {
			listView.setRefreshTime("刚刚");
		} else
			listView.setRefreshTime(lastRefreshDate);
		// The time is shown before lastRefreshDate is overwritten, so the first pull shows "刚刚"
		// and the second pull shows the time of the first.
		lastRefreshDate = TimeFormatUtils.getCurrentFormatDate();
		getCounponData();
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		getCounponData();
	}

	@Override
	public void onLoadMore() {
		// 本界面不需要加载更多

	}

	public void getCounponData() {

		// When checkLogin returns true, nothing is sent and the state is left as it was.
		if (User.checkLogin(context, true))
			return;
		Msg_MBGetCouponDataReq req = new Msg_MBGetCouponDataReq();
		req.user_id = User.getLocalUser().uid;
		// The state and view change before the send so the screen updates without waiting for the
		// reply.
		state = 1;
		refreshView();
		MsgParams params = new MsgParams(551, 80, JSON.toJSONString(req));
		MessageSender2.getInstance().reqMessage(params);
	}

	@Override
	protected void handleResponse(EventExtra extra) {
		super.handleResponse(extra);
		if (listView != null) {
			// listView is only set in onInitSuccessView, hence the null check. The refresh header
			// is stopped before any check, so it also closes on failed replies.
			listView.stopRefresh();
		}
		// A missing payload or a non-zero errCode sets state 6, and the coupon list is left
		// untouched.
		if (extra == null || extra.data == null || extra.errCode != 0) {
			state = 6;
			refreshView();
			return;
		}
		String json = (String) extra.data;
		switch (extra.resCode) {
		case 552:
			try {
				Msg_BMGetCouponDataRsp bsMSg = JSON.parseObject(json, Msg_BMGetCouponDataRsp.class);
				List<Coupon> tempCoupons;
				// A null response or a null coupon list sets state 2 and keeps whatever coupons
				// were shown before.
				if (bsMSg == null) {
					state = 2;
					refreshView();
					return;
				}
				tempCoupons = bsMSg.coupons;
				if(tempCoupons==null){
					state = 2;
					refreshView();
					return;
				}
				// A non-empty list replaces the old entries. An empty list only sets state 3,
				// without clearing coupons, so the adapter still holds the previous entries.
				if (tempCoupons.size() > 0) {
					state = 4;
					refreshView();
					coupons.clear();
					coupons.addAll(tempCoupons);
					couponAdapter.notifyDataSetChanged();
				} else {
					state = 3;
					refreshView();
				}

			} catch (Exception e) {
				// Any exception thrown while parsing or copying sets state 2 and is logged.
				state = 2;
				refreshView();
				Logger.error("json parser exception");
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 当{@code CouponUI}是由于某个{@code Activity}通过
	 * {@link Activity#startActivityForResult(Intent, int)}接口启动时，本方法返回{@code true}.<br>
	 * 此时，{@link CouponUI}应返回从{@link #onItemClick(AdapterView, View, int, long)} 传入的position
	 * 对应优惠券给调用方
	 */
	boolean isStartedForResult() {
		// TextUtils.equals gives false for a null action, so an intent without an action means
		// normal browsing mode.
		return intent != null && TextUtils.equals(intent.getAction(), "action_start_activity_for_result");
	}
}
