/*
 * Shows the user's park cards in a pull-to-refresh XListView and fetches them with request 525.
 * sendMsg and onRefresh both set isWaitingResponse before sending. onReceivedMsg drops any reply
 * that arrives while that flag is false, and clears the flag otherwise. A reply with cards refills
 * the shared cards list and notifies the adapter; an empty reply sets viewState 3, and an error or
 * an unparsable reply sets viewState 2. Reloads come from the first initData, onRetry,
 * micard_changed events and login, and logout clears the list through MiCardClearTask.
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
import com.pelvano.park.adapter.CardsAdapter2;
import com.pelvano.park.bean.User;
import com.pelvano.park.eventbus.EventDispatcher;
import com.pelvano.park.eventbus.EventExtra;
import com.pelvano.park.eventbus.EventType;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Cards;
import com.pelvano.park.handler.msg.appbean.Msg_BMGetParkCardRsp;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkCardReq;
import com.pelvano.park.ui.micard.MiCardApply01UI;
import com.pelvano.park.ui.micard.MiCardDetailUI;
import com.pelvano.park.utils.ActivityUtils;
import com.pelvano.park.utils.AppContext;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.TimeFormatUtils;
import com.pelvano.park.utils.TimeUtil;
import com.pelvano.park.view.OnLoadListener;
import com.pelvano.park.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MiCardTab extends BaseTab implements AdapterView.OnItemClickListener, OnLoadListener {

    String TAG = getClass().getSimpleName();

    private XListView listView;
    /**
     * Formatted time of the previous pull refresh, shown on the next one; empty until the first
     * refresh.
     */
    private String lastRefreshTime = "";
    private boolean isLoaded = false;
    CardsAdapter2 adapter;
    /**
     * The same list object is shared with the adapter and MiCardClearTask, so updates clear and
     * refill it in place rather than assigning a new list.
     */
    List<Cards> cards = new ArrayList<Cards>();
    /**
     * UTC seconds of the first load, and 0 before it. initData sends only while this is 0, and
     * sendMsg shows the loading state only then.
     */
    private long lastLoadTime = 0;
    /**
     * Set just before each 525 request and cleared by the first reply. onMsgTimeout shows the
     * error state only while this is true.
     */
    boolean isWaitingResponse = false;

    public MiCardTab(Context context) {
        super(context);
        // Registered once per instance, in the constructor, independent of view inflation.
        EventDispatcher.getInstance().register(EventType.micard_changed, new MiCardEventListener(this));
    }

    @Override
    public View onInitSuccessView(Context context) {
        Logger.debug("MIcardTab onInitSuccessView ");
        View root = View.inflate(context, R.layout.tab_micard, null);
        listView = (XListView) root.findViewById(R.id.micard_list);
        // Pull-up loading stays off and onLoadMore is empty; only pull-down refresh fetches data.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new CardsAdapter2(context, cards);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void initData() {
        Logger.debug("MIcardTab initData ");
        super.initData();
        // 初始化数据
        titleText.setTextColor(Color.WHITE);
        titleText.setText(context.getResources().getString(R.string.micard_title));
        rightButton.setVisibility(View.GONE);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText("申请");
        titleIcon.setVisibility(View.GONE);
        int color = context.getResources().getColor(R.color.app_main_color);
        headerView.setBackgroundColor(color);
        User.checkLogin(context, true);
        // 如果是未登陆状态，不能刷新
        if (listView != null && !User.isUserValid()) {
            listView.setPullRefreshEnable(false);
        }
        // Only the first initData loads. lastLoadTime is set after sendMsg, so that call still
        // shows viewState 1, and it is set even if sendMsg returns early because there is no user.
        if (lastLoadTime == 0) {
            sendMsg();// 发送消息 请求米卡信息、
            lastLoadTime = TimeUtil.currentUTCSec();
        }
    }

    @Override
    public int[] getMyAttentionRequestMsgId() {
        return new int[] { 525 };
    }

    @Override
    public boolean isMyAttentioned(int msgId) {
        return msgId == 525;
    }

    @Override
    public void onReceivedMsg(int msgId, EventExtra extra) {
        super.onReceivedMsg(msgId, extra);
        // The flag is cleared by the first accepted reply, so a second 525 reply, or one that was
        // never requested, is dropped.
        if (!isWaitingResponse)
            return;
        isWaitingResponse = false;
        // Every accepted reply stops the refresh spinner, whether it succeeded or not.
        if (listView != null)
            listView.stopRefresh();
        if (extra == null || extra.data == null || extra.errCode != 0) {
            Logger.error("extra == null || extra.data == null || extra.errCode != 0");
            // viewState 2 is used here for missing or error-coded replies, as it is on timeout and
            // on parse failure.
            viewState = 2;
            scheduleViewUpdate();
            return;
        }
        String obj = (String) extra.data;
        switch (msgId) {
        case 525:
            if (listView != null)
                listView.stopRefresh();
            try {
                Msg_BMGetParkCardRsp result = JSON.parseObject(obj, Msg_BMGetParkCardRsp.class);
                List<Cards> temps = result.cards;
                Logger.debug("响应 获取米卡信息 ：" + obj);
                // Non-empty lists pass through filterCard before display; if it returns null or an
                // empty list, the empty state is shown.
                if (null != temps && temps.size() > 0) {
                    temps = filterCard(temps);
                    if (temps != null && temps.size() > 0) {
                        this.viewState = 4;
                        updateViewState(); // the list is filled below, so it is built now
                        // Example: a reply with two cards leaves cards holding exactly those two,
                        // because the old entries are removed first.
                        cards.clear();
                        cards.addAll(temps);
                        adapter.notifyDataSetChanged();
                    } else {
                        // viewState 3 marks an empty result, both when filterCard leaves nothing
                        // and when no cards came back.
                        this.viewState = 3;
                        scheduleViewUpdate();
                    }
                } else {
                    // 没返回卡
                    this.viewState = 3;
                    scheduleViewUpdate();
                }
            } catch (Exception e) {
                this.viewState = 2;
                scheduleViewUpdate();
                Logger.debug("json parser exception ");
                Logger.error("com.pelvano.park", e);
            }
            break;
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
    protected void onMsgTimeout(EventExtra extra) {
        super.onMsgTimeout(extra);
        // Only a timeout while a request is pending switches to the error state.
        if (isWaitingResponse) {
            viewState = 2;
            scheduleViewUpdate();
        }
    }

    @Override
    protected void onViewClicked(View v) {
        super.onViewClicked(v);
        if (!User.checkLogin(context, true)) {
            // Every base-class view click opens MiCardApply01UI when checkLogin returns false.
            ActivityUtils.goToActivityFromRight2Left(context, MiCardApply01UI.class);
        }
    }

    @Override
    public void onRefresh() {
        // The label shows the previous refresh time, not the current one; the very first refresh
        // shows a fixed text.
        if (TextUtils.isEmpty(lastRefreshTime)) {
            listView.setRefreshTime("刚刚");
        } else {
            listView.setRefreshTime(lastRefreshTime);
        }
        lastRefreshTime = TimeFormatUtils.getCurrentFormatDate();
        // Unlike sendMsg, this does not change viewState, so the list stays on screen while
        // refreshing; only the checkLogin result gates the request.
        if (!User.checkLogin(context, true)) {
            Msg_MBGetParkCardReq msg_MBGetParkCardReq = new Msg_MBGetParkCardReq();
            msg_MBGetParkCardReq.user_id = User.getLocalUser().uid;
            isWaitingResponse = true;
            MsgParams msg = MsgParams.getMsgParams(525, 80,
                    JSON.toJSONString(msg_MBGetParkCardReq));
            Logger.debug("MiCardTab req 获取米卡列表 ：" + msg);
            isWaitingResponse = true;
            MessageSender2.getInstance().reqMessage(msg);
        }
    }

    public void sendMsg() {
        // Without a local user with a non-zero uid, no request is sent and isWaitingResponse keeps
        // its previous value.
        if (User.getLocalUser() == null || User.getLocalUser().uid == 0) {
            return;
        }
        Msg_MBGetParkCardReq msg_MBGetParkCardReq = new Msg_MBGetParkCardReq();
        // Only the first load sets viewState 1; later reloads keep the current state, although
        // scheduleViewUpdate still runs.
        if (lastLoadTime == 0) {
            viewState = 1;
        }
        scheduleViewUpdate();
        msg_MBGetParkCardReq.user_id = User.getLocalUser().uid;
        MsgParams msg = MsgParams.getMsgParams(525, 80,
                JSON.toJSONString(msg_MBGetParkCardReq));
        Logger.debug("MiCardTab req 获取米卡列表 ：" + msg);
        isWaitingResponse = true;
        MessageSender2.getInstance().reqMessage(msg);
    }

    @Override
    protected void onLogin() {
        Logger.debug("onlogin ok ");
        super.onLogin();
        // The reload runs 1000 ms later on the main handler.
        AppContext.getMainHandler().postDelayed(new MiCardLoginTask(this), 1000);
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
        // Positions are offset by one: position 0 is ignored and position n maps to cards[n-1], so
        // tapping position 1 opens the first card.
        if (position > 0) {
            final Cards card = cards.get(position - 1);
            if (card == null) {
                Logger.error(TAG, "无法获取卡数据");
                return;
            }
            Intent intent = new Intent();
            // The card travels under the key CARD_KEY; this putExtra overload requires Cards to be
            // Serializable or Parcelable.
            intent.putExtra("CARD_KEY", card);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            ActivityUtils.goToActivityFromRight2Left(context, MiCardDetailUI.class, intent);
        }
    }

    @Override
    protected void onLogout() {
        super.onLogout();
        Logger.debug("MiCard Tab onLogout");
        // The list is cleared later on the main handler through MiCardClearTask.
        AppContext.getMainHandler().post(new MiCardClearTask(this));
    }

    /**
     * Returns the given list unchanged; it is applied to every non-empty reply before display.
     */
    public List<Cards> filterCard(List<Cards> cards) {
        return cards;
    }

}
