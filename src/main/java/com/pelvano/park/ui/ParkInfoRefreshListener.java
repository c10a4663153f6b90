/*
 * On pull-down, resets the title to the park name and sends a park info request, carrying the park
 * id as JSON, through MessageSender2. It only sends the request; it does not end the refresh state
 * itself.
 */
package com.pelvano.park.ui;

import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_MBGetParkInfoReq;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.view.pullrefreshscrollview.OnRefreshListener;
import com.pelvano.park.view.pullrefreshscrollview.PullToRefreshBase;

/**
 * 下拉刷新时，重新请求停车场详情
 */
class ParkInfoRefreshListener implements OnRefreshListener<ScrollView>{
    final ParkingDetailUI activity;
    ParkInfoRefreshListener(ParkingDetailUI activity){
        this.activity = activity;
    }
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // With no park set, nothing is sent and the refresh is not ended here.
        if (activity.park != null) {
            activity.titleText.setText(activity.park.name);
            Msg_MBGetParkInfoReq req = new Msg_MBGetParkInfoReq();
            req.park_id = activity.park.park_id;

            MsgParams params = MsgParams.getMsgParams(531,
                    80, JSON.toJSONString(req));
            Logger.debug(":下拉刷新：获取停车场详情 开始：" + params);
            MessageSender2.getInstance().reqMessage(params);
        }
    }
}
