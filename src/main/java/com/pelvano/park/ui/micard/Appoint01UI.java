/*
 * Fetches the user's park cards from the server and lists only those whose state is 2, with
 * pull-to-refresh and a tap that opens Appoint02UI with the chosen card. initData, sendMsg (used
 * by onRetry) and onRefresh each send the same message 525 request, while handleResponse takes the
 * reply with resCode 526, sets the shared state field and calls refreshView. The cards list is
 * created once and handed to the adapter, so updateCards refills it in place rather than replacing
 * it.
 */
package com.pelvano.park.ui.micard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.R;
import com.pelvano.park.adapter.CardsAdapter;
import com.pelvano.park.base.BaseUI;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Cards;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetParkCardRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkCardReq;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.TimeFormatUtils;
import com.pelvano.park.view.XListView;
import com.pelvano.park.view.OnLoadListener;

import java.util.ArrayList;
import java.util.List;

public class Appoint01UI extends BaseUI implements AdapterView.OnItemClickListener,OnLoadListener{
	private XListView listView;
	private CardsAdapter adapter;
	/**
	 * Empty until the first pull, so the first refresh shows "刚刚" and each later one shows the
	 * time stored by the pull before it.
	 */
	private String lastRefreshTime = "";
	/**
	 * The adapter holds this same list, so it must be mutated, never reassigned, or the view would
	 * stop reflecting updates.
	 */
	private List<Cards> cards = new ArrayList<Cards>();
	@Override
	public View onInitSuccessView() {
		View view = View.inflate(context, R.layout.ui_mi_card_tab, null);
		listView = (XListView) view.findViewById(R.id.lv_1);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		adapter = new CardsAdapter(context,cards);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void initData() {
		titleText.setText("代约");
		bottomText.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		// A true result means no request is sent and the loading state is never set.
		if(User.checkLogin(context, true)){
			return;
		}
		state = 1;
		refreshView();
		Msg_MBGetParkCardReq req = new Msg_MBGetParkCardReq();
		req.user_id = User.getLocalUser().uid;
		MsgParams msgParams = MsgParams.getMsgParams(525, 80, JSON.toJSONString(req));
		Logger.debug("MiCardTab req 获取米卡列表 ："+msgParams);
		MessageSender2.getInstance().reqMessage(msgParams);
	}
	@Override
	protected void handleResponse(EventExtra extra) {
		super.handleResponse(extra);
		// Any failure stops the pull animation and sets state 2 whatever the resCode, so a failure
		// to a different request also ends up here.
		if(extra == null || extra.data == null || extra.errCode != 0){
			if(listView != null){
				listView.stopRefresh();
			}
			state = 2;
			refreshView();
			return;
		}
		String jsonString = (String) extra.data;
		switch (extra.resCode) {
		case 526:
			if(listView != null){
				listView.stopRefresh();
			}
			try {
				Msg_BMGetParkCardRsp bmGetParkCardRsp = JSON.parseObject(jsonString, Msg_BMGetParkCardRsp.class);
				List<Cards> arrayList = bmGetParkCardRsp.cards;
				Logger.debug("响应 获取米卡信息 ："+jsonString);
				// State 3 follows only from an empty server list; a non-empty list whose cards are
				// all filtered out still gets state 4 with an empty adapter.
				if(arrayList == null || arrayList.size() <= 0){
					state = 3;
					refreshView();
				}else{
					state = 4;
					refreshView();
					updateCards(arrayList);
				}
			} catch (Exception e) {
				// A null response object fails on the cards access and lands here too, giving the
				// same state 2 as a network error.
				state = 2;
				refreshView();
				Logger.debug("json parser exception ");
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	private void updateCards(List<Cards> arrayList){
		cards.clear();
		for(Cards bean:arrayList){
			// Of, for example, three cards with states 1, 2 and 2, only the last two are shown.
			if(2== bean.state){//代约
				cards.add(bean);
			}
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	public String showProgressDlgText() {
		return "暂无月卡记录";
	}
	public void sendMsg(){
		if(User.checkLogin(context, true)){
		}else{
			Msg_MBGetParkCardReq req = new Msg_MBGetParkCardReq();
			state = 1;
			refreshView();
			req.user_id = User.getLocalUser().uid;
			MsgParams msgParams = MsgParams.getMsgParams(525, 80, JSON.toJSONString(req));
			Logger.debug("MiCardTab req 获取米卡列表 ："+msgParams);
			MessageSender2.getInstance().reqMessage(msgParams);
		}
	}

	@Override
	public void onRefresh() {
		if (TextUtils.isEmpty(lastRefreshTime))
			listView.setRefreshTime("刚刚");
		else
			listView.setRefreshTime(lastRefreshTime);
		lastRefreshTime = TimeFormatUtils.getCurrentFormatDate();
		// Unlike sendMsg, no state change or refreshView is made here, so the pull header alone
		// shows progress.
		if(User.checkLogin(context, true)){
		}else{
			Msg_MBGetParkCardReq req = new Msg_MBGetParkCardReq();
			req.user_id = User.getLocalUser().uid;
			MsgParams msgParams = MsgParams.getMsgParams(525, 80, JSON.toJSONString(req));
			Logger.debug("MiCardTab req 获取米卡列表 ："+msgParams);
			MessageSender2.getInstance().reqMessage(msgParams);
		}
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	protected void onRetry() {
		super.onRetry();
		sendMsg();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header
		Cards cards1 = cards.get(position-1);
		Intent intent = new Intent();
		intent.putExtra("CARD_KEY", cards1);
		ActivityUtils.goToActivityFromRight2Left(context, Appoint02UI.class, intent);
	}
}
