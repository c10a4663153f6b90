/*
 * Parses the global-data JSON into brands and drives the brand screen's state from the result.
 * When at least one brand arrives, the screen gets state 4 and the brands are posted; otherwise it
 * gets state 2.
 */
package com.pelvano.park.ui.me;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.handler.msg.appbean.Msg_BWGetGlobalDataRsp;
import com.pelvano.park.utils.Logger;

/**
 * 车型选择 的 json 解析
 */
class BrandJsonParseTask implements Runnable {

    final SelectCarByBrandUI ui;
    final String json;

    BrandJsonParseTask(SelectCarByBrandUI ui, String json) {
        this.ui = ui;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            Msg_BWGetGlobalDataRsp rsp = JSON.parseObject(json, Msg_BWGetGlobalDataRsp.class);
            if (rsp == null) {
                ui.state = 2;
                ui.refreshView();
            } else {
                // An empty brand list takes the same state 2 path as a null result.
                if (rsp.vehicle_brands.size() > 0) {
                    ui.state = 4;
                    ui.refreshView();
                    // postBrands runs after the state 4 refresh, and the return skips the
                    // empty-list branch below.
                    ui.postBrands(rsp.vehicle_brands);
                    return;
                }
                // 没有数据的情况
                ui.state = 2;
                ui.refreshView();
            }
        } catch (Exception e) {
            Logger.debug( "json解析失败");
            e.printStackTrace();
            ui.state = 2;
            ui.refreshView();
        }
    }
}
