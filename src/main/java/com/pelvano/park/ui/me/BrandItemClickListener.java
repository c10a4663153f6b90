/*
 * Handles a tap on the brand list. It records the selected brand and shows the pager, then
 * requests that brand's series from the server. State 1 is rendered before the request is sent.
 */
package com.pelvano.park.ui.me;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.bean.User;
import com.pelvano.park.handler.MessageSender2;
import com.pelvano.park.handler.msg.MsgParams;
import com.pelvano.park.handler.msg.appbean.Msg_WBGetVehicleSerieReq;
import com.pelvano.park.utils.Logger;

/**
 * 品牌列表项点击监听器
 */
class BrandItemClickListener implements AdapterView.OnItemClickListener {

    final SelectCarByBrandUI ui;

    BrandItemClickListener(SelectCarByBrandUI ui) {
        this.ui = ui;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Positions outside ui.brands are ignored, so selectedBrand is only ever set from an
        // existing entry.
        if (position < 0 || position >= ui.brands.size()) {
            return;
        }

        // 切换车系列表
        ui.selectedBrand = ui.brands.get(position);


        ui.showPager();
        // showPager has already run here, so the pager is shown even when checkLogin returns true
        // and the request is skipped.
        if (User.checkLogin(ui, true)) {
            return;
        }
        Msg_WBGetVehicleSerieReq msg = new Msg_WBGetVehicleSerieReq();
        msg.user_id = User.getLocalUser().uid;
        // The brand id is held as a string and is parsed to an int for the request.
        msg.vbrand_id = Integer.parseInt(ui.selectedBrand.vbrand_id);
        // 显示加载界面
        ui.state = 1;
        ui.refreshView();

        // 请求车系数据
        MsgParams params = MsgParams.getMsgParams(515, 80,
                JSON.toJSONString(msg));
        Logger.debug( "开始获取请求 车系例：" + "params =" + params);
        // Sends the request with codes 515 and 80, carrying the user id and the brand id.
        MessageSender2.getInstance().reqMessage(params);
    }
}
