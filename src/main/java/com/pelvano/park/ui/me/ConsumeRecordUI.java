/*
 * Shows the user's trade records in pages of 10 rows loaded through MessageSender2, appending each
 * reply to records, which ConsumeRecordAdapter displays. rowOffset is the row the next request
 * starts at, and each reply moves it forward by its row count. loadingMore stops a second
 * load-more request from going out while one is pending. Tapping a record opens
 * ConsumeRecordDetailUI with that record as an extra.
 */
package com.pelvano.park.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pelvano.park.R;
import com.pelvano.park.adapter.ConsumeRecordAdapter;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.ConsumeRecord;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetTradeRecordReq;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.view.OnLoadListener;
import com.pelvano.park.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumeRecordUI extends BaseUI implements AdapterView.OnItemClickListener, OnLoadListener {
	
	private XListView listView;
	ConsumeRecordAdapter adapter;
	/**
	 * Starts at 0 and is raised to 1 before the first request, so the row numbers sent start at 1.
	 */
	private int rowOffset = 0;
	boolean hasMore = true;
	/**
	 * Set when a load-more request goes out and cleared by any reply or timeout.
	 */
	private boolean loadingMore = false;
	private List<ConsumeRecord> records = new ArrayList<ConsumeRecord>();
	
	@Override
	protected View onInitSuccessView() {
		View view = View.inflate(context, R.layout.fragment_consumerecord, null);
		
		listView = (XListView) view.findViewById(R.id.list);
		
		adapter = new ConsumeRecordAdapter(this, records);
		this.setupListView();
		
		
		return view;
	}

	@Override
	public void initData() {
		
		this.titleText.setText("消费记录");
		this.bottomText.setText("");
		this.rightButton.setText("");
		this.updateViewState();
		
		if(!User.checkLogin(this, true)) {
			// Requests go out only when User.checkLogin(this, true) returns false; the first page
			// starts at row 1.
			rowOffset++;
			this.loadRecords(rowOffset);
			state = 1;
		}
		
		this.refreshView();
	}

	private void loadRecords(int row_begin) {
		Msg_MBGetTradeRecordReq req = new Msg_MBGetTradeRecordReq();
		req.user_id = User.getLocalUser().uid;
		req.row_begin = row_begin;
		// Each request asks for 10 rows; st is always sent as 2.
		req.row_count = 10;
		req.st = 2;
		MsgParams params = new MsgParams(553, 80, JSON.toJSONString(req));
		MessageSender2.getInstance().reqMessage(params);
	}
	
	private void setupListView() {
		this.listView.setPullLoadEnable(true);
		// Pull refresh is off, so only the load-more footer starts new requests.
		this.listView.setPullRefreshEnable(false);
		this.listView.setXListViewListener(this);	// 为列表指定下拉刷新、加载更多的监听器
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(this);
	}
	
	private void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		
		// With pull refresh disabled there is nothing to reload; only the indicators are reset.
		this.stopLoading();
	}

	@Override
	public void onLoadMore() {
		// rowOffset already names the next row: each reply has added its row count
		if (loadingMore) {
			// A second pull while a request is pending just resets the footer.
			this.stopLoading();
			return;
		}
		loadingMore = true;
		this.loadRecords(rowOffset);
		// The footer is stopped right after sending rather than when the reply arrives.
		this.stopLoading();
	}
	
	@Override
	protected void handleMsgTimeout(EventExtra extra) {
		super.handleMsgTimeout(extra);
		// Clearing the flag lets the next pull send a request again after a timeout.
		loadingMore = false;
		
		this.state = 2;
		this.refreshView();
	}

	@Override
	protected String getEmptyText() {
		return "消费记录为空";
	}

	
	@Override
	protected void onRetry() {
		super.onRetry();
		
		if(!User.checkLogin(this, true)) {
			// Retry requests the row at rowOffset, where loading stopped.
			this.loadRecords(rowOffset);
			state = 1;
			this.refreshView();
		}
	}
	
	@Override
	protected int getEmptyImage() {
		return R.drawable.no_data_consumption;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(this, ConsumeRecordDetailUI.class);
		// Click positions are one past the records index, so position 1 opens records.get(0); the
		// record goes under the ConsumeRecord key that ConsumeRecordDetailUI reads.
		intent.putExtra("ConsumeRecord", records.get(position - 1));
		ActivityUtils.goToActivityFromRight2Left(this ,ConsumeRecordDetailUI.class, intent);
	}

	
	@Override
	protected void handleResponse(EventExtra extra) {
		super.handleResponse(extra);
		// Cleared on every reply, including failed ones.
		loadingMore = false;
		if (extra != null && extra.data != null && extra.errCode == 0) {
			String json = (String) extra.data;
			this.refreshView();
			JSONObject object;
			try {
				object = new JSONObject(json);

			
				if(object.getInt("total_count") > 0){
					// hasMore ends up true only for the reply to the first page, the one requested
					// at row 1.
					if(rowOffset == 1){
						hasMore = true;
					}else{
						hasMore = false;
					}
					JSONArray jsonArray = JSON.parseArray(object.get("trade_records").toString());
					// For example, with rowOffset 1, a reply of 10 rows raises it to 11, the row
					// the next load-more asks for.
					rowOffset += jsonArray.size();
					for (int i = 0; i < jsonArray.size(); i++) { 
						ConsumeRecord r = JSON.parseObject(
								 jsonArray.get(i).toString(),
								ConsumeRecord.class);
						Logger.d("服务器返回的数据是：" + r.getMoney());
						records.add(r);
					}
					this.state = 4;
					this.refreshView();
					AppContext.getMainHandler().post(new ConsumeRecordRefreshRunnable(this));
					
					// Load-more is switched off only on the first page when total_count is below
					// 10, for example a total of 7.
					if(hasMore && object.getInt("total_count") < 10)
						listView.setPullLoadEnable(false);
					
				} else {
					// With no rows, the first page shows the empty state 3; any later page keeps
					// the list shown with state 4.
					if(rowOffset == 1) {
						this.state = 3;
					} else {
						this.state = 4;
					}
					this.refreshView();
				}
			} catch ( JSONException e) {
				// A malformed reply is only logged, and the state is not changed.
				e.printStackTrace();
			}
			int code = extra.resCode;
		} else {
			// Missing data or a non-zero errCode shows state 2.
			this.state = 2;
			this.refreshView();
		}
	}
}
