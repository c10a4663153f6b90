/*
 * Receives the HTTP response for the remote app configuration that MiddleWareService requests. On
 * success it caches the raw JSON in SharedPrefs under the key that loadAppConfig reads at startup,
 * parses it into AppConfigs, and sets the result on both the service and BaseApplication. A
 * failure only logs the body and leaves the previously loaded configuration in place.
 */
package com.pelvano.park.service;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.park.base.BaseApplication;
import com.pelvano.park.bean.AppConfigs;
import com.pelvano.park.utils.Logger;
import com.pelvano.park.utils.SharedPrefs;

import cz.msebera.android.httpclient.Header;

class ConfigResponseHandler extends AsyncHttpResponseHandler {
    final MiddleWareService service;

    ConfigResponseHandler(MiddleWareService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String appConfigsJson = new String(responseBody);
            Logger.d("BroadNetHandlerService", String.format("onSuccess, %s", appConfigsJson));
            // Because the text is saved before parsing, it stays cached even if parsing then
            // throws.
            SharedPrefs.save("app cfg", appConfigsJson);
            service.appConfigs = JSON.parseObject(appConfigsJson, AppConfigs.class);
            BaseApplication.instance.appConfigs = service.appConfigs;
        } catch (Exception e) {
            Logger.e("BroadNetHandlerService", e);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responseBody != null) {
            Logger.d("BroadNetHandlerService", String.format("onSuccess, %s", new String(responseBody)));
        }
    }
}
