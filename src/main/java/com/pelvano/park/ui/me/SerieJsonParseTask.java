/*
 * Parses a vehicle series reply and drives the brand screen's state. When at least one series
 * arrives, it sets state 4 and hands the series to updateSeries; otherwise it sets state 3.
 */
package com.pelvano.park.ui.me;

import com.alibaba.fastjson.JSON;
import com.pelvano.park.handler.msg.appbean.Msg_BWGetVehicleSerieRsp;
import com.pelvano.park.utils.Logger;

/**
 * 解析 事务
 */
class SerieJsonParseTask implements Runnable {


    final SelectCarByBrandUI ui;
    final String json;

    SerieJsonParseTask(SelectCarByBrandUI ui, String json) {
        this.ui = ui;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            Msg_BWGetVehicleSerieRsp rsp = JSON.parseObject(json, Msg_BWGetVehicleSerieRsp.class);
            // A null result and an empty series list share the same state 3 path.
            if (rsp == null || rsp.series.size() <= 0) {
                // 列表为空 或者 解析失败
                ui.state = 3;
                ui.refreshView();
                return;
            }
            // updateSeries runs only after the state 4 refresh.
            ui.state = 4;
            ui.refreshView();
            ui.updateSeries(rsp.series);
        }catch (Throwable throwable){
            Logger.debug( "json解析失败");
            throwable.printStackTrace();
            ui.state = 3;
            ui.refreshView();
        }
    }
}
